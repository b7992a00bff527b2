/* Replacement for ShareSDK (cn.sharesdk): the WeChat-Moments platform, shared through the app com.tencent.mm. */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
	public static final String NAME = "WechatMoments";

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	protected String getAppPackage() {
		return "com.tencent.mm";
	}
}
