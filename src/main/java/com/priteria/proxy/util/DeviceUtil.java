/*
 * Reads device facts (MAC address, model, network kind and Android ID), reaching the system
 * through the game activity held by KnData. Every method except getPhoneType therefore needs that
 * activity to be set first.
 */
package com.priteria.proxy.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.priteria.proxy.KnData;

/**
 * What the login check tells of the device the game runs on.
 */
public class DeviceUtil {

	private static Activity activity() {
		return KnData.getInstance().getGameActivity();
	}

	public static String getMacAddress() {
		WifiManager wifi = (WifiManager) activity().getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	public static String getPhoneType() {
		return Build.MODEL;
	}

	public static String getNetWorkType() {
		ConnectivityManager cm = (ConnectivityManager) activity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			return "none";
		}
		// Any active network other than WiFi, ethernet included, is reported as mobile; no network
		// at all gives none.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	public static String getDeviceId() {
		return Settings.Secure.getString(activity().getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
}
