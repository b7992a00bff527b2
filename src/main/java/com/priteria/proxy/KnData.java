/*
 * Process-wide holder for the current user, game user, game info and game Activity, reached
 * through one lazily created instance. SDKProxy.init stores the Activity and game info here before
 * SdkCenter.onCreate runs.
 */
package com.priteria.proxy;

import android.app.Activity;

import com.priteria.proxy.bean.KnGameInfo;
import com.priteria.proxy.bean.KnGameUser;
import com.priteria.proxy.bean.KnUser;

public class KnData {

	private static KnData instance;
	private KnUser knUser;
	private KnGameUser gameUser;
	private KnGameInfo gameInfo;
	private Activity gameActivity;

	public static KnData getInstance() {
		if (instance == null) {
			instance = new KnData();
		}
		return instance;
	}

	public KnUser getKnUser() {
		return knUser;
	}

	public void setKnUser(KnUser user) {
		this.knUser = user;
	}

	public KnGameUser getGameUser() {
		return gameUser;
	}

	public void setGameUser(KnGameUser gameUser) {
		this.gameUser = gameUser;
	}

	public KnGameInfo getGameInfo() {
		return gameInfo;
	}

	/**
	 * Stores the info first, then hands that same object to KnGameInfo.initGameInfo.
	 */
	public void setGameInfo(KnGameInfo info) {
		this.gameInfo = info;
		KnGameInfo.initGameInfo(gameInfo);
	}

	public Activity getGameActivity() {
		return gameActivity;
	}

	public void setGameActivity(Activity gameActivity) {
		this.gameActivity = gameActivity;
	}

}
