/*
 * Stand-in for the C++ game: the native methods of RongProxy as the game receives them. Each call
 * is printed and recorded in received.
 */
package org.cocos2dx.game;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.custom.RongProxy;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric runs these bodies in place of RongProxy's static methods, and ShadowGameHallManager
 * also logs through receive, so one list holds calls to both classes; initResult returns 0
 * whatever channelId is.
 */
@Implements(RongProxy.class)
public class ShadowRongProxy {
	public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

	static void receive(String call) {
		received.add(call);
		System.out.println("game <- " + call);
	}

	@Implementation
	protected static int initResult(int channelId) {
		receive("initResult(" + channelId + ")");
		return 0;
	}

	@Implementation
	protected static void gameExit() {
		receive("gameExit()");
	}

	@Implementation
	protected static void loginResult(String openId, String sid, String sign, String extenInfo) {
		receive("loginResult(" + openId + ", " + sid + ", " + sign + ", " + extenInfo + ")");
	}

	@Implementation
	protected static void setChannelId(int channelId) {
		receive("setChannelId(" + channelId + ")");
	}

	@Implementation
	protected static void PayResult(String result) {
		receive("PayResult(" + result + ")");
	}

	@Implementation
	protected static void HotResult(String result) {
		receive("HotResult(" + result + ")");
	}

	@Implementation
	protected static void Logout() {
		receive("Logout()");
	}

	@Implementation
	protected static void sharedWeixin() {
		receive("sharedWeixin()");
	}
}
