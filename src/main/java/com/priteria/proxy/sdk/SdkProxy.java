/*
 * Gives every channel default behaviour that a subclass overrides where its own SDK takes over.
 * Lifecycle hooks, pay and the level hook do nothing, and login only picks up the game's login
 * listener. Logout reports success at once, and entering the game stores the player in KnData. The
 * shared listener registry and data store are fetched once for each instance.
 */
package com.priteria.proxy.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.priteria.proxy.KnData;
import com.priteria.proxy.KnListener;
import com.priteria.proxy.bean.KnGameUser;
import com.priteria.proxy.bean.KnPayInfo;
import com.priteria.proxy.listener.LoginListener;

import java.util.Map;

/**
 * The base of a channel: what every channel does, and nothing where a channel has its own SDK.
 */
public class SdkProxy {
	protected KnListener kNListener = KnListener.getInstance();
	protected KnData knData = KnData.getInstance();
	protected LoginListener mLoginListener;

	public void onCreate(Activity activity) {
	}

	public void login(Activity activity, Map<String, Object> data) {
		// Only records the listener for a subclass to call later; the base never calls it, so a
		// login that is not overridden gets no answer.
		mLoginListener = kNListener.getLoginListener();
	}

	public void pay(Activity activity, KnPayInfo info) {
	}

	public void logout() {
		// With no logout listener registered, logout does nothing at all.
		if (kNListener.getLogoutListener() != null) {
			kNListener.getLogoutListener().onSuccess(null);
		}
	}

	public boolean canEnterGame() {
		return true;
	}

	public void onEnterGame(Map<String, Object> data) {
		// A missing key gives a null field; a value that is not a String throws
		// ClassCastException.
		knData.setGameUser(new KnGameUser((String) data.get("serverName"),
				(String) data.get("username")));
	}

	public void onGameLevelChanged(int level) {
	}

	public String getChannelVersion() {
		return null;
	}

	public boolean hasThirdPartyExit() {
		return false;
	}

	protected void onThirdPartyExit() {
	}

	public void finish() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onRestart() {
	}

	public void onDestroy() {
	}

	public void onStart() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onConfigurationChanged(Configuration config) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onWindowFocusChanged(boolean hasFocus) {
	}
}
