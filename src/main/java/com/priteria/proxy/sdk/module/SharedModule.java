/*
 * Wraps ShareSDK so the game can share titles, text, images, links and files to WeChat Moments, QQ
 * or QZone. Each method builds a fresh ShareParams, fills the content fields, fetches the platform
 * by name for the given activity, calls SSOSetting(false) and shares. All but the four-argument
 * sharedText also set a numeric share type and attach the caller's listener, which ShareSDK uses
 * to report the outcome. The methods differ only in platform, share type and which content fields
 * they fill.
 */
package com.priteria.proxy.sdk.module;

import android.app.Activity;
import android.graphics.Bitmap;

import com.priteria.proxy.util.KnLog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

public class SharedModule {

	private static SharedModule m_instance = null;
	private Activity m_activity = null;

	private SharedModule() {

	}

	/**
	 * Created lazily on the first call, with no locking.
	 */
	public static SharedModule getInstance() {
		if (m_instance == null) {
			m_instance = new SharedModule();
		}
		return m_instance;
	}

	/**
	 * ShareSDK is initialized here with the given activity, ahead of the share methods below.
	 */
	public void init(Activity act) {
		ShareSDK.initSDK(act);
	}

	public void shared(Activity act, String title, String content, String imagePath,PlatformActionListener listener) {
		// The arguments are logged through KnLog.e before the share; sharedQQ, the six-argument
		// shared and the listener-taking sharedText with an image URL do the same, and
		// sharedImageUrl also logs the link.
		KnLog.e("title:" + title);
		KnLog.e("content:" + content);
		KnLog.e("imagePath:" + imagePath);
		Platform.ShareParams sp = new Platform.ShareParams();
		// Type 2 is used by this method, sharedQQ, sharedQQZone and the six-argument shared; the
		// other methods pick 1, 4, 5, 6 or 7.
		sp.setShareType(2);
		sp.setTitle(title);
		sp.setText(content);
		sp.setImagePath(imagePath);
		// The platform object comes from ShareSDK by name for this activity; WechatMoments is the
		// target unless a method names QQ or QZone.
		Platform platform = ShareSDK.getPlatform(act, WechatMoments.NAME);
		// Every method in this class applies this same SSOSetting(false) call to the platform
		// before sharing.
		platform.SSOSetting(false);
		// The listener is attached before share so the platform's result callbacks reach the
		// caller.
		platform.setPlatformActionListener(listener);
		platform.share(sp);
	}
	
	
	public void sharedQQ(Activity act, String title, String content, String imagePath,PlatformActionListener listener) {
		KnLog.e("title:" + title);
		KnLog.e("content:" + content);
		KnLog.e("imagePath:" + imagePath);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(2);
		sp.setTitle(title);
		sp.setText(content);
		sp.setImagePath(imagePath);
		// Identical to shared except that the platform is QQ.
		Platform platform = ShareSDK.getPlatform(act, QQ.NAME);
		platform.SSOSetting(false);
		platform.setPlatformActionListener(listener);
		platform.share(sp);
	}
	
	/**
	 * Same parameters as sharedQQ but sent to QZone, and nothing is logged.
	 */
	public void sharedQQZone(Activity act, String title, String content, String imagePath,PlatformActionListener listener) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(2);
		sp.setTitle(title);
		sp.setText(content);
		sp.setImagePath(imagePath);
		Platform platform = ShareSDK.getPlatform(act, QZone.NAME);
		platform.SSOSetting(false);
		platform.setPlatformActionListener(listener);
		platform.share(sp);
	}
	

	/**
	 * Sets both a local image path and an image URL on the same params.
	 */
	public void shared(Activity act, String title, String content, String imagePath, String url,PlatformActionListener listener) {
		KnLog.e("title1:" + title);
		KnLog.e("content:" + content);
		KnLog.e("imagePath:" + imagePath);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(2);
		sp.setTitle(title);
		sp.setText(content);
		sp.setImagePath(imagePath);
		// Both the local path and the URL go out together; which one the platform uses is left to
		// ShareSDK.
		sp.setImageUrl(url);
		Platform platform = ShareSDK.getPlatform(act, WechatMoments.NAME);
		platform.SSOSetting(false);
		platform.setPlatformActionListener(listener);
		platform.share(sp);
	}
	
	public void sharedText(Activity act, String title, String content, String imageUrl, String url,PlatformActionListener listener) {
		KnLog.e("title1:" + title);
		KnLog.e("content:" + content);
		KnLog.e("imagePath:" + imageUrl);
		Platform.ShareParams sp = new Platform.ShareParams();
		// Type 1 is set only here and in the five-argument sharedText; this one carries text with
		// an image URL rather than a local image path.
		sp.setShareType(1);
		sp.setTitle(title);
		sp.setText(content);
		sp.setImageUrl(imageUrl);
		Platform platform = ShareSDK.getPlatform(act, WechatMoments.NAME);
		platform.SSOSetting(false);
		platform.setPlatformActionListener(listener);
		platform.share(sp);
	}

	/**
	 * Shares a web page: its link and a separate image URL.
	 */
	public void sharedImageUrl(Activity act, String title, String content, String imageUrl, String url,PlatformActionListener listener) {		
		KnLog.e("title1:" + title);
		KnLog.e("content:" + content);
		KnLog.e("imagePath:" + imageUrl);
		KnLog.e("sharedImageUrl---++");
		KnLog.e("url:" + url);
		Platform.ShareParams sp = new Platform.ShareParams();
		// Type 4 is the only share type paired with setUrl, here and in sharedWeb.
		sp.setShareType(4);
		sp.setTitle(title);
		sp.setText(content);
		sp.setImageUrl(imageUrl);
		sp.setUrl(url);
		Platform platform = ShareSDK.getPlatform(act, WechatMoments.NAME);
		platform.SSOSetting(false);
		platform.setPlatformActionListener(listener);
		platform.share(sp);
	}

	// 微信分享文件，只能是图片？
	public void sharedText(Activity act, String title, String text, String pngPath) {
		// No share type and no listener are set, so the share runs with whatever type ShareParams
		// has by default, and its outcome is never reported to the caller.
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setText(text);
		sp.setImagePath(pngPath);
		Platform platform = ShareSDK.getPlatform(act, WechatMoments.NAME);
		platform.SSOSetting(false);
		platform.share(sp);
	}
	
	

	// 微信分享文件，只能是图片？
	public void sharedText(Activity act, String title, String text, String pngPath,PlatformActionListener listener) {
		Platform.ShareParams sp = new Platform.ShareParams();
		// Same content as the four-argument version, but with type 1 and the caller's listener
		// attached.
		sp.setShareType(1);
		sp.setTitle(title);
		sp.setText(text);
		sp.setImagePath(pngPath);
		Platform platform = ShareSDK.getPlatform(act, WechatMoments.NAME);
		platform.SSOSetting(false);
		platform.setPlatformActionListener(listener);
		platform.share(sp);
	}
	

	// 微信分享文件，只能是图片？, 分享视频
	public void sharedVedio(Activity act, String pngPath, String url, String title, String text,PlatformActionListener listener) {
		Platform.ShareParams sp = new Platform.ShareParams();
		// Type 6, with the url argument passed to setImageUrl, as sharedMusic also does.
		sp.setShareType(6);
		sp.setTitle(title);
		sp.setText(text);
		sp.setImagePath(pngPath);
		sp.setImageUrl(url);
		Platform platform = ShareSDK.getPlatform(act, WechatMoments.NAME);
		platform.SSOSetting(false);
		platform.setPlatformActionListener(listener);
		platform.share(sp);
	}
	
	public void sharedWeb(Activity act, String pngPath, String url, String title, String text,PlatformActionListener listener) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(4);
		sp.setTitle(title);
		sp.setText(text);
		sp.setImagePath(pngPath);
		// The single url argument fills both the image URL here and the page link on the next
		// line.
		sp.setImageUrl(url);
		sp.setUrl(url);
		Platform platform = ShareSDK.getPlatform(act, WechatMoments.NAME);
		platform.SSOSetting(false);
		platform.setPlatformActionListener(listener);
		platform.share(sp);
	}

	public void sharedMusic(Activity act, String pngPath, String url, String title, String text,PlatformActionListener listener) {
		Platform.ShareParams sp = new Platform.ShareParams();
		// Type 5; the fields are set exactly as in sharedVedio, so only the type differs.
		sp.setShareType(5);
		sp.setTitle(title);
		sp.setText(text);
		sp.setImagePath(pngPath);
		sp.setImageUrl(url);
		Platform platform = ShareSDK.getPlatform(act, WechatMoments.NAME);
		platform.SSOSetting(false);
		platform.setPlatformActionListener(listener);
		platform.share(sp);
	}

	// 分享 app
	public void sharedApps(Activity act, String pngPath, String url, String apkPath, String title, String text,PlatformActionListener listener) {
		Platform.ShareParams sp = new Platform.ShareParams();
		// Type 7 with the apk path as the file to send, the same settings sharedFiles uses for any
		// file.
		sp.setShareType(7);
		sp.setTitle(title);
		sp.setText(text);
		sp.setImagePath(pngPath);
		sp.setImageUrl(url);
		sp.setFilePath(apkPath);
		Platform platform = ShareSDK.getPlatform(act, WechatMoments.NAME);
		platform.SSOSetting(false);
		platform.setPlatformActionListener(listener);
		platform.share(sp);
	}

	/**
	 * 微信分享(文件)
	 * 
	 * @param act
	 * @param pngPath
	 *            大图片
	 * @param url
	 *            缩略图
	 * @param filePath
	 *            文件位置
	 * @param title
	 *            标题
	 * @param text
	 *            描述
	 */
	public void sharedFiles(Activity act, String pngPath, String url, String filePath, String title, String text,PlatformActionListener listener) {
		Platform.ShareParams sp = new Platform.ShareParams();
		// Identical in body to sharedApps; only the name of the file-path parameter differs.
		sp.setShareType(7);
		sp.setTitle(title);
		sp.setText(text);
		sp.setImagePath(pngPath);
		sp.setImageUrl(url);
		sp.setFilePath(filePath);
		Platform platform = ShareSDK.getPlatform(act, WechatMoments.NAME);
		platform.SSOSetting(false);
		platform.setPlatformActionListener(listener);
		platform.share(sp);
	}

	/**
	 * 微信分享(表情)
	 * 
	 * @param act
	 * @param pngPath
	 *            大图片
	 * @param url
	 *            缩略图
	 * @param imageData
	 *            小图片
	 * @param title
	 *            标题
	 * @param text
	 *            描述
	 */
	public void sharedEmoji(Activity act, String pngPath, String url, Bitmap imageData, String title, String text,PlatformActionListener listener) {
		Platform.ShareParams sp = new Platform.ShareParams();
		// Type 7 again, but with a Bitmap as image data where sharedApps and sharedFiles set a
		// file path.
		sp.setShareType(7);
		sp.setTitle(title);
		sp.setText(text);
		sp.setImagePath(pngPath);
		sp.setImageUrl(url);
		sp.setImageData(imageData);
		Platform platform = ShareSDK.getPlatform(act, WechatMoments.NAME);
		platform.SSOSetting(false);
		platform.setPlatformActionListener(listener);
		platform.share(sp);
	}
}
