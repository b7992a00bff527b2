/*
 * Builds the common request parameters and starts the login request. doLogin takes the device,
 * channel, version and app-info fields from getParamSet, adds the caller's content, and hands the
 * map to a CommonAsyncTask that posts it to the login URL and reports to the listener.
 */
package com.priteria.proxy.service;

import android.app.Activity;

import com.priteria.proxy.KnConstants;
import com.priteria.proxy.KnData;
import com.priteria.proxy.SDKProxy;
import com.priteria.proxy.listener.BaseListener;
import com.priteria.proxy.task.CommonAsyncTask;
import com.priteria.proxy.util.DeviceUtil;
import com.priteria.proxy.util.KnUtil;

import java.util.HashMap;
import java.util.Map;

public class HttpService {

	/**
	 * Read once when the class is first loaded, so getParamSet uses whatever game activity KnData
	 * held at that moment, not the act passed to doLogin.
	 */
	private static Activity mActivity = KnData.getInstance().getGameActivity();

	/**
	 * 用户登录接口
	 */
	public static void doLogin(Activity act, String content,
			BaseListener listener) {
		Map<String, String> params = getParamSet();
		params.put("content", content);
		// doInBackground reads only params[0], so the two trailing null entries are never used.
		new CommonAsyncTask(act, KnConstants.URL.LOGIN, listener).execute(params, null, null);
	}

	public static void enterGame(BaseListener listener) {
	}

	private static HashMap<String, String> getParamSet() {
		HashMap<String, String> paramSet = new HashMap<String, String>();
		paramSet.put("game_id", KnUtil.getGameId());
		paramSet.put("game", KnUtil.getGame());
		paramSet.put("channel", KnUtil.getChannel());
		paramSet.put("ad_channel", KnUtil.getAdchannel());
		paramSet.put("mac", DeviceUtil.getMacAddress());
		paramSet.put("platform", KnUtil.getPlatform());
		paramSet.put("phoneType", DeviceUtil.getPhoneType());
		paramSet.put("netType", DeviceUtil.getNetWorkType());
		paramSet.put("msi", DeviceUtil.getDeviceId());
		paramSet.put("channelVersion", SDKProxy.getInstance()
				.getChannelVersion());
		paramSet.put("proxyVersion", SDKProxy.getInstance().getProxyVersion());
	    String settingStr = KnUtil.getAppInfo(mActivity);
		paramSet.put("packageName", KnUtil.getJsonStringByName(settingStr, "packageName"));
		paramSet.put("versionName", KnUtil.getJsonStringByName(settingStr, "versionName"));
		paramSet.put("versionCode", KnUtil.getJsonStringByName(settingStr, "versionCode"));
		return paramSet;
	}

}
