/*
 * Forwards the game's SDK calls and activity lifecycle events to one SdkProxy, taken from
 * SdkChannel when the center is built. Every build therefore routes through whatever that channel
 * overrides. onCreate is the one call that does more: it initializes ShareSDK through SharedModule
 * before passing the activity on, so sharing is ready before the channel starts. The center keeps
 * no state of its own beyond the channel reference.
 */
package com.priteria.proxy.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.priteria.proxy.bean.KnPayInfo;
import com.priteria.proxy.sdk.channel.SdkChannel;
import com.priteria.proxy.sdk.module.SharedModule;

import java.util.Map;

/**
 * Hands each call of SDKProxy to the one channel of this build.
 */
public class SdkCenter {
	/**
	 * Created on the first getInstance call, with no locking.
	 */
	private static SdkCenter instance = null;
	/**
	 * Fixed at construction, so SdkChannel.getInstance() is read once for each center.
	 */
	private SdkProxy channel = SdkChannel.getInstance();

	public static SdkCenter getInstance() {
		if (instance == null) {
			instance = new SdkCenter();
		}
		return instance;
	}

	public void onCreate(Activity activity) {
		SharedModule.getInstance().init(activity);
		channel.onCreate(activity);
	}

	public void initChannel() {
		// Calls init on SdkChannel's instance directly rather than through the channel field,
		// since SdkProxy declares no init method.
		SdkChannel.getInstance().init();
	}

	public void onEnterGame(Map<String, Object> params) {
		channel.onEnterGame(params);
	}

	public void login(Activity activity, Map<String, Object> data) {
		channel.login(activity, data);
	}

	public void pay(Activity activity, KnPayInfo payInfo) {
		channel.pay(activity, payInfo);
	}

	public void logout() {
		channel.logout();
	}

	public String getChannelVersion() {
		return channel.getChannelVersion();
	}

	public boolean hasThirdPartyExit() {
		return channel.hasThirdPartyExit();
	}

	/**
	 * onThirdPartyExit is protected in SdkProxy; it is reachable here because both classes share a
	 * package.
	 */
	public void onThirdPartyExit() {
		channel.onThirdPartyExit();
	}

	public void finish() {
		channel.finish();
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		channel.onWindowFocusChanged(hasFocus);
	}

	public void onResume() {
		channel.onResume();
	}

	public void onPause() {
		channel.onPause();
	}

	public void onStop() {
		channel.onStop();
	}

	public void onRestart() {
		channel.onRestart();
	}

	public void onDestroy() {
		channel.onDestroy();
	}

	public void onStart() {
		channel.onStart();
	}

	public void onNewIntent(Intent intent) {
		channel.onNewIntent(intent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		channel.onActivityResult(requestCode, resultCode, data);
	}

	public void onConfigurationChanged(Configuration config) {
		channel.onConfigurationChanged(config);
	}

	public void onSaveInstanceState(Bundle outState) {
		channel.onSaveInstanceState(outState);
	}
}
