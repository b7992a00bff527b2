/*
 * Facade the game calls for SDK setup, login, payment, sharing, Activity lifecycle forwarding and
 * resource hot updates. Its constructor takes the SdkCenter and KnListener singletons; game
 * callbacks are stored in KnListener and most calls pass straight through to SdkCenter. init must
 * run first: it records the listener and Activity in KnData, builds the game info, and only then
 * forwards onCreate. Sharing calls go to SharedModule, while showhotUpdate checks the network and
 * either reports a failure JSON to the hot-update listener or starts an UpdateManager download of
 * the given zip URL.
 */
package com.priteria.proxy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import cn.sharesdk.framework.PlatformActionListener;

import com.priteria.proxy.bean.KnGameInfo;
import com.priteria.proxy.bean.KnPayInfo;
import com.priteria.proxy.listener.HotUpadteListener;
import com.priteria.proxy.listener.InitListener;
import com.priteria.proxy.listener.LoginListener;
import com.priteria.proxy.listener.LogoutListener;
import com.priteria.proxy.listener.PayListener;
import com.priteria.proxy.listener.RestartListener;
import com.priteria.proxy.sdk.SdkCenter;
import com.priteria.proxy.sdk.module.SharedModule;
import com.priteria.proxy.util.KnLog;
import com.priteria.proxy.util.KnUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKProxy {

    private SdkCenter sdkCenter;
    private KnListener knListener;
    private boolean isInited = false;

    private static SDKProxy instance = null;

    /**
     * Lazily creates one shared proxy; the constructor is public, so other instances can be built,
     * and they use the same SdkCenter and KnListener singletons.
     */
    public static SDKProxy getInstance() {
        if (instance == null)
            instance = new SDKProxy();
        return instance;
    }

    public SDKProxy() {
        sdkCenter = SdkCenter.getInstance();
        knListener = KnListener.getInstance();
    }

    /**
     * 初始化SDK
     *
     * @param activity
     */
    public void init(Activity activity, InitListener initlistenr) {
        // Order matters: the init listener, the Activity and the game info are all in place before
        // SdkCenter.onCreate runs, so whatever it reads from KnListener or KnData is already set.
        knListener.setInitListener(initlistenr);
        KnData.getInstance().setGameActivity(activity);
        gameInfoInit();
        onCreate(activity);
    }

    /**
     * Builds game info from the game name and id that KnUtil supplies and stores it in KnData,
     * which also runs KnGameInfo.initGameInfo on it.
     */
    public void gameInfoInit() {
        String game = KnUtil.getGame();
        String gameId = KnUtil.getGameId();
        KnGameInfo gameInfo = new KnGameInfo(game, gameId);
        KnData.getInstance().setGameInfo(gameInfo);
    }

    public void onEnterGame(Map<String, Object> params) {
        sdkCenter.onEnterGame(params);
    }

    /**
     * 登录
     */
    public void setLoginListener(LoginListener listener) {
        knListener.setLoginListener(listener);
    }

    /**
     * 切换账号
     */
    public void setLogoutListener(LogoutListener listener) {
        knListener.setLogoutListener(listener);
    }

    /**
     * 初始化
     */
    public void setInitListener(InitListener listener) {
        // Writes the same slot as init, so calling this after init replaces the listener passed
        // there.
        knListener.setInitListener(listener);
    }

    /**
     * 支付
     */
    public void setPayListener(PayListener listener) {
        knListener.setPayListener(listener);
    }

    private void onCreate(Activity activity) {
        sdkCenter.onCreate(activity);
    }

    public void onResume() {
        sdkCenter.onResume();
    }

    public void onPause() {
        sdkCenter.onPause();
    }

    public void onStop() {
        sdkCenter.onStop();
    }

    public void onRestart() {
        sdkCenter.onRestart();
    }

    public void onDestroy() {
        sdkCenter.onDestroy();
    }

    public void onStart() {
        sdkCenter.onStart();
    }

    public void onNewIntent(Intent intent) {
        sdkCenter.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        sdkCenter.onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration config) {
        sdkCenter.onConfigurationChanged(config);
    }

    public void onSaveInstanceState(Bundle outState) {
        sdkCenter.onSaveInstanceState(outState);
    }

    /**
     * Fixed version string of this proxy layer, separate from the channel version SdkCenter
     * reports.
     */
    public String getProxyVersion() {
        return "1.0.0";
    }

    public String getChannelVersion() {
        return sdkCenter.getChannelVersion();
    }

    /**
     * The second argument to SdkCenter.login is always null from here.
     */
    public void login(Activity activity) {
        sdkCenter.login(activity, null);
    }

    public void pay(Activity activity, KnPayInfo payInfo) {
        sdkCenter.pay(activity, payInfo);
    }

    public boolean hasThirdPartyExit() {
        return sdkCenter.hasThirdPartyExit();
    }

    public void onThirdPartyExit() {
        sdkCenter.onThirdPartyExit();
    }

    public void finish() {
        sdkCenter.finish();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        sdkCenter.onWindowFocusChanged(hasFocus);
    }

    public void logout() {
        sdkCenter.logout();
    }

    public void initChannel() {
        sdkCenter.initChannel();
    }


    /**
     * 微信
     * <p/>
     * 图片分享
     *
     * @param act         Activity
     * @param title       标题
     * @param text        分享内容
     * @param imageUrl    本地图片路径
     * @param listener 分享监听接口
     */
    public void sharedImageWx(Activity act, String title,
                              String text, String imageUrl, PlatformActionListener listener) {
        KnLog.e("开始微信分享++sharedImageWx");
        SharedModule.getInstance().shared(act, title, text, imageUrl, listener);
    }

    /**
     * 微信
     * <p/>
     * 图片+链接分享
     *
     * @param act         Activity
     * @param title       标题
     * @param content    分享内容
     * @param imageUrl    图片地址
     * @param linkUrl     链接跳转地址
     * @param listener 分享监听接口
     */
    public void sharedImageWx(Activity act, String title,
                              String content, String imageUrl, String linkUrl, PlatformActionListener listener) {
        // Same name as the image share above; the extra linkUrl argument selects this overload and
        // the six-argument SharedModule.shared.
        SharedModule.getInstance().shared(act, title, content, imageUrl, linkUrl, listener);
    }

    /**
     * 微信
     * <p/>
     * 图片+链接分享
     *
     * @param act         Activity
     * @param title       标题
     * @param content    分享内容
     * @param imageUrl    图片地址
     * @param linkUrl     链接跳转地址
     * @param listener 分享监听接口
     */
    public void sharedImageUrl(Activity act, String title,
                               String content, String imageUrl, String linkUrl, PlatformActionListener listener) {
        // Takes the same arguments as the linked sharedImageWx overload but calls
        // SharedModule.sharedImageUrl instead of shared.
        SharedModule.getInstance().sharedImageUrl(act, title, content, imageUrl, linkUrl, listener);
    }

    /**
     * 微信
     * <p/>
     * 文本分享
     *
     * @param act         Activity
     * @param title       标题
     * @param content    分享内容
     * @param imageUrl    图片地址
     * @param listener 分享监听接口
     */
    public void sharedTextWx(Activity act, String title, String content,
                             String imageUrl, PlatformActionListener listener) {
        // Without linkUrl this uses SharedModule's five-argument sharedText; sharedText below adds
        // the link and uses the six-argument form.
        SharedModule.getInstance().sharedText(act, title, content, imageUrl, listener);
    }

    public void sharedText(Activity act, String title,
                           String content, String imageUrl, String linkUrl, PlatformActionListener listener) {
        SharedModule.getInstance().sharedText(act, title, content, imageUrl, linkUrl, listener);
    }


    public void showhotUpdate(Activity activity, Map<String, Object> params) {
        if (!KnUtil.isNetWorkAvailable(activity.getApplicationContext())) {
            KnLog.log(" the net is error and login directly ");
            JSONObject ret = new JSONObject();
            try {
                // The failure payload is a JSON string such as {"code":3,"reason":"..."}; a
                // JSONException from put is only printed, and then no callback is made.
                ret.put("code", KnConstants.DOWNERROR);
                ret.put("reason", "the net is error !!");
                KnListener.getInstance().getHotUpdateListener()
                        .onFail(ret.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (!KnUtil.isFastMobileNetwork(activity)) {
            KnLog.log(" the net is none good and login directly ");
            JSONObject ret = new JSONObject();
            try {
                ret.put("code", KnConstants.DOWNERROR);
                ret.put("reason", "the net is error !!");
                KnListener.getInstance().getHotUpdateListener()
                        .onFail(ret.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The manager is built before the URL check, and its Handler is created on this
            // calling thread, so download messages come back on this thread.
            UpdateManager mUpdateManger = new UpdateManager(activity);
            // The cast assumes "new_url" maps to a String; a missing key gives null and falls into
            // the empty check below.
            String zipUrl = (String) params.get("new_url");
            if (zipUrl == null || zipUrl.isEmpty()) {
                // With no hot-update listener set, this branch returns without reporting anything.
                if (KnListener.getInstance().getHotUpdateListener() != null) {
                    KnLog.log("直接进游戏11");
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("code", KnConstants.DOWNERROR);
                        ret.put("reason", "the url str(字符串) is null!!");
                        KnListener.getInstance().getHotUpdateListener()
                                .onFail(ret.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            mUpdateManger.setZipUrl(zipUrl);
            mUpdateManger.checkUpdateInfo();
        }
    }
    
    public void setHotUpdateListener(HotUpadteListener listener) {
        // This listener receives every download status report from UpdateManager, not only
        // failures, each through onFail.
        knListener.setHotUpdateListener(listener);
    }
    
    public void setRestartListener(RestartListener listener) {
        // Stored in KnListener's restart slot and read back with getRestartListerner.
        knListener.setRestartListerner(listener);
}
}
