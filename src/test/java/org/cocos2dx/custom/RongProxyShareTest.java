/*
 * Tests the share and clipboard paths of RongProxy, SDKProxy and SharedModule under Robolectric.
 * JSON steps reach RongProxy.call through GameHost, and the other calls are made directly. Results
 * come from the lines GameHost prints: calls back into the game, toasts, started intents and
 * SDKProxy logs. Sharing runs through the ShareSDK stub, so a share appears as an ACTION_SEND
 * intent to the platform's package. It reports an error instead when that package hasn't been
 * added with an "install" step.
 */
package org.cocos2dx.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.priteria.proxy.SDKProxy;
import com.priteria.proxy.sdk.module.SharedModule;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.game.GameHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RongProxyShareTest {
	/**
	 * GameHost.step replaces $FILES with the app's files folder before parsing the JSON.
	 */
	private static final String SHARE = "{\"method\":\"weixinshared\",\"title\":\"Catch\",\"content\":\"A shark\",\"imgpath\":\"$FILES/shot.png\"}";
	private GameHost host;

	@Before
	public void setUp() throws Exception {
		host = new GameHost();
		host.step("start");
	}

	@Test
	public void sharedSelectAsksTheGameToShareOnlyWithWeChatInstalled() throws Exception {
		// GameHost reports calls to the game before toasts, so a toast in first place also shows
		// that no game call was made.
		assertEquals(Arrays.asList("toast: 没有安装微信"), host.step("{\"method\":\"sharedSelect\"}").subList(0, 1));
		host.step("install com.tencent.mm");
		assertEquals("game <- sharedWeixin()", host.step("{\"method\":\"sharedSelect\"}").get(0));
	}

	@Test
	public void weixinsharedSendsTheImageToWeChatMoments() throws Exception {
		// The checks run in this order: no WeChat, then a missing image, then success once
		// shot.png exists.
		assertTrue(host.step(SHARE).contains("toast: 没有安装微信"));
		host.step("install com.tencent.mm");
		assertTrue(host.step(SHARE).contains("toast: 分享的图片不存在"));
		Files.write(Paths.get(host.activity.getFilesDir().getPath(), "shot.png"), new byte[] { 1 });
		List<String> out = host.step(SHARE);
		String path = host.activity.getFilesDir() + "/shot.png";
		assertTrue(out.contains("activity started: action=android.intent.action.SEND package=com.tencent.mm"
				+ " component=null data=null type=image/* extras={ android.intent.extra.STREAM=file://" + path
				+ " android.intent.extra.TEXT=A shark android.intent.extra.TITLE=Catch imagePath=" + path
				+ " shareType=2 }"));
		// GameHost prints log lines only for the SDKProxy and Downjoy tags.
		assertTrue(out.contains("log SDKProxy: 微信成功:"));
	}

	@Test
	public void shareCallsReachTheirPlatformsApp() throws Exception {
		host.step("install com.tencent.mm");
		final List<String> ended = new ArrayList<String>();
		// The stub's onComplete passes the share params as result, so "url" is whatever the caller
		// set as the link, or null.
		PlatformActionListener listener = new PlatformActionListener() {
			public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
				ended.add(platform.getName() + " " + result.get("url"));
			}

			public void onError(Platform platform, int action, Throwable error) {
				ended.add(platform.getName() + " " + error.getMessage());
			}

			public void onCancel(Platform platform, int action) {
			}
		};
		// The calls that run before QQ is installed use WeChat Moments, except sharedQQ. That one
		// fails with "com.tencent.mobileqq is not installed", as the expected list shows.
		SDKProxy.getInstance().sharedImageUrl(host.activity, "t", "c", "http://img", "http://link", listener);
		SDKProxy.getInstance().sharedTextWx(host.activity, "t", "c", null, listener);
		SharedModule.getInstance().sharedWeb(host.activity, null, "http://page", "t", "c", listener);
		SharedModule.getInstance().sharedMusic(host.activity, null, "http://song", "t", "c", listener);
		SharedModule.getInstance().sharedQQ(host.activity, "t", "c", null, listener);
		// This step's report drains the started-activity queue, which picks up the intents from
		// the direct calls above. QQ is installed only after sharedQQ, so sharedQQ fails while
		// sharedQQZone succeeds.
		List<String> out = host.step("install com.tencent.mobileqq");
		SharedModule.getInstance().sharedQQZone(host.activity, "t", "c", null, listener);
		// The "files" step is run to make GameHost report again and collect QZone's intent.
		out.addAll(host.step("files"));
		assertEquals(Arrays.asList("WechatMoments http://link", "WechatMoments null", "WechatMoments http://page",
				"WechatMoments null", "QQ com.tencent.mobileqq is not installed", "QZone null"), ended);
		// Word 3 is "package=…", and substring(8) drops the "package=" prefix. The failed QQ share
		// started nothing, which leaves four WeChat sends and QZone's one.
		assertEquals(Arrays.asList("com.tencent.mm", "com.tencent.mm", "com.tencent.mm", "com.tencent.mm",
				"com.tencent.mobileqq"), out.stream()
				.filter(l -> l.startsWith("activity started: action=android.intent.action.SEND"))
				.map(l -> l.split(" ")[3].substring(8)).collect(Collectors.toList()));
	}

	@Test
	public void copyToClipboardPutsTheContentOnTheClipboard() throws Exception {
		assertEquals("toast: 复制成功", host.step("{\"method\":\"copyToClipboard\",\"content\":\"ROOM-42\"}").get(0));
		// The "clipboard" step prints the current text of the system ClipboardManager.
		assertEquals("clipboard: ROOM-42", host.step("clipboard").get(0));
	}
}
