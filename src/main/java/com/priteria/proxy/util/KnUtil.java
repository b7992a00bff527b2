/*
 * Reads the build's manifest meta-data and package details through Android's PackageManager, and
 * answers network questions for a given context. The five KN_ getters all go through getMetaData,
 * which uses the game activity from KnData and so needs that activity set. The network and package
 * helpers take their context as an argument instead. Lookup failures come back as null, false or a
 * partial JSON object rather than as exceptions.
 */
package com.priteria.proxy.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.priteria.proxy.KnData;

import org.json.JSONException;
import org.json.JSONObject;

public class KnUtil {

	public static String getGame() {
		return getMetaData("KN_GAME");
	}

	public static String getGameId() {
		return getMetaData("KN_GAME_ID");
	}

	public static String getChannel() {
		return getMetaData("KN_CHANNEL");
	}

	public static String getAdchannel() {
		return getMetaData("KN_ADCHANNEL");
	}

	public static String getPlatform() {
		return getMetaData("KN_PLATFORM");
	}

	/**
	 * A meta-data value of the application, as a string (numbers included).
	 */
	private static String getMetaData(String name) {
		Context context = KnData.getInstance().getGameActivity();
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			Object value = metaData == null ? null : metaData.get(name);
			// toString keeps numeric meta-data usable: an integer value 18 comes back as "18",
			// while a missing bundle or key gives null.
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static boolean isNetWorkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// The network must be connected, not merely connecting.
		return info != null && info.isConnected();
	}

	/**
	 * WiFi, or a mobile network faster than 2G.
	 */
	public static boolean isFastMobileNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		// This is reached also when there is no active network at all, so the answer then rests on
		// the telephony network type alone.
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		switch (tm.getNetworkType()) {
		// Unknown and the 2G types listed here count as slow; any other type, such as UMTS or LTE,
		// counts as fast.
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return false;
		default:
			return true;
		}
	}

	public static String getAppInfo(Context context) {
		JSONObject info = new JSONObject();
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			info.put("packageName", pi.packageName);
			info.put("versionName", pi.versionName);
			info.put("versionCode", pi.versionCode);
		} catch (PackageManager.NameNotFoundException | JSONException e) {
			e.printStackTrace();
		}
		return info.toString();
	}

	public static String getJsonStringByName(String json, String name) {
		try {
			// getString throws JSONException for a missing key just as for malformed JSON, so both
			// give null.
			return new JSONObject(json).getString(name);
		} catch (JSONException e) {
			return null;
		}
	}

	public static boolean checkApkExist(Context context, String packageName) {
		if (packageName == null || packageName.isEmpty()) {
			return false;
		}
		try {
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
