/*
 * Replacement for ShareSDK (cn.sharesdk), which can't be had here: initSDK keeps the context,
 * and the platforms hand what is shared to their app on the device as a send intent.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
	static Context context;

	public static void initSDK(Context context) {
		ShareSDK.context = context;
	}

	public static Platform getPlatform(Context context, String name) {
		if (ShareSDK.context == null) {
			throw new IllegalStateException("ShareSDK.initSDK was not called");
		}
		switch (name) {
		case WechatMoments.NAME:
			return new WechatMoments();
		case QQ.NAME:
			return new QQ();
		case QZone.NAME:
			return new QZone();
		default:
			throw new IllegalArgumentException("no platform " + name);
		}
	}
}
