package org.cocos2dx.aorong.fish.downjoy;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
