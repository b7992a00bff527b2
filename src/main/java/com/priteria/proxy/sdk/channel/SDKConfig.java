/*
 * Static merchant and app credentials that SdkChannel.init passes to Downjoy.getInstance.
 */
package com.priteria.proxy.sdk.channel;

public class SDKConfig {
	public static String MERCHANT_ID = "YOUR_MERCHANT_ID";
	public static String appId = "YOUR_APP_ID";
	public static String appKey = "YOUR_APP_KEY";
}
