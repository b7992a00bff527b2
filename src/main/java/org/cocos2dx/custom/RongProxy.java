/*
 * Bridges native game code and SDKProxy. Native code calls the static call() with a map whose
 * "method" entry selects an action such as pay, login, share, restart or copy, and most actions
 * hop to the UI thread before calling the SDK. Results return through listeners registered in
 * OnCreate, which hand them to native functions, some on the GL thread. Static state links the
 * pieces: OnCreate must set m_activity before anything else runs, m_initReult holds back lifecycle
 * forwarding until the game calls init, and loginFlag records a completed login for AppActivity's
 * key handling.
 */
package org.cocos2dx.custom;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.priteria.proxy.SDKProxy;
import com.priteria.proxy.bean.KnPayInfo;
import com.priteria.proxy.bean.KnUser;
import com.priteria.proxy.listener.HotUpadteListener;
import com.priteria.proxy.listener.LoginListener;
import com.priteria.proxy.listener.LogoutListener;
import com.priteria.proxy.listener.PayListener;
import com.priteria.proxy.listener.RestartListener;
import com.priteria.proxy.util.KnLog;
import com.priteria.proxy.util.KnUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;

public class RongProxy {
	private static RongProxy m_instance = null;
	private static Cocos2dxActivity m_activity = null;
	private static boolean loginFlag = false;
	/**
	 * Stays false until native code sends "init" through call(). Until then, every lifecycle
	 * forward below does nothing.
	 */
	private static boolean m_initReult = false;
	/**
	 * Checks by package name that the sharing app is installed. If it is, native sharedWeixin is
	 * called directly on the caller's thread; if not, a toast is shown on the UI thread.
	 */
	public static void sharedSelect() {
		boolean flag = KnUtil.checkApkExist(m_activity, "com.tencent.mm");
		if (flag) {
			KnLog.log("微信已经安装可以分享了");
			sharedWeixin();
		} else {
			m_activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(m_activity, "没有安装微信", Toast.LENGTH_LONG)
							.show();
				}
			});
		}
	}
	
	public static native int initResult(int channelId);
	public static void init() {
		m_initReult = true;
	}

	public static void commonExit() {
		// 渠道打开的退出对话框
		if (SDKProxy.getInstance().hasThirdPartyExit()) {
			KnLog.log("qudao的exit");
			SDKProxy.getInstance().onThirdPartyExit();
		} else {
			KnLog.log("游戏自身的exit");
			m_activity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					gameExit();
				}
			});
		}
	}

	public static void exit() {
		KnLog.log("exit");
		commonExit();
	}

	/* 回调C++的native函数 */
	public static native void gameExit();

	public static native void loginResult(String openId, String sid,
			String sign, String extenInfo);

	public static native void setChannelId(int channelId);

	public static native void PayResult(String result);

	public static native void HotResult(String result);

	public static native void Logout();

	public static native void sharedWeixin();

	private boolean initRes() {
		return m_initReult;
	}

	/**
	 * Lazy singleton with no instance fields; all shared data lives in the static fields.
	 */
	public static RongProxy getInstance() {
		if (m_instance == null) {
			m_instance = new RongProxy();
		}
		return m_instance;
	}

	public void OnCreate(Cocos2dxActivity activity) {
		m_activity = activity;
		m_activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
		                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕常亮
		
		// Registered here so the listeners are in place before AppActivity runs SDKProxy.init.
		SDKProxy.getInstance().setLoginListener(new LoginListener() {

			@Override
			public void onSuccess(KnUser user) {

				KnLog.log("登录成功");
				// User fields are read on the callback's thread and captured as finals for the
				// GL-thread runnable.
				final String openId = user.getOpenId();
				final String sid = user.getSid();
				final String sign = user.getSign();
				final String ext = user.getExtenInfo();
				m_activity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						KnLog.log("openId=" + openId + ";ext=" + ext);
						loginResult(openId, sid, sign, ext);
						setChannelId(Integer.parseInt(KnUtil.getChannel()));
						// Set last, after loginResult and setChannelId, so AppActivity's pre-login
						// back-key path for channel "26" stays active until those native calls
						// return.
						setLoginFlag(true);
					}
				});
			}

			@Override
			public void onFail(String msg) {
				KnLog.log("登录失败");
			}
		});

		// / 注销
		SDKProxy.getInstance().setLogoutListener(new LogoutListener() {
			@Override
			public void onSuccess(Object msg) {
				// Unlike login, native Logout is called directly on the listener's thread.
				Logout();
			}

			@Override
			public void onFail(Object msg) {
			}
		});

		// 支付回调
		SDKProxy.getInstance().setPayListener(new PayListener() {
			@Override
			public void onSuccess(Object msg) {

				// Success and failure both report through PayResult with the message text. A null
				// message reports nothing.
				if (msg != null) {
					PayResult(msg.toString());
				}
			}

			@Override
			public void onFail(Object msg) {
				if (msg != null) {
					PayResult(msg.toString());
				}
			}
		});
		SDKProxy.getInstance().setHotUpdateListener(new HotUpadteListener() {

			@Override
			public void onSuccess(Object msg) {
				// msg must be non-null here. Success and failure both send its text to the same
				// native HotResult on the GL thread.
				final String flag = msg.toString();
				m_activity.runOnGLThread(new Runnable() {

					@Override
					public void run() {
						HotResult(flag);
					}
				});
			}

			@Override
			public void onFail(Object msg) {
				final String flag = msg.toString();

				m_activity.runOnGLThread(new Runnable() {

					@Override
					public void run() {
						HotResult(flag);
					}
				});
			}
		});

		SDKProxy.getInstance().setRestartListener(new RestartListener() {
			@Override
			public void onSuccess(Object msg) {
				// A restart request from the SDK is handled as an exit: either the channel dialog
				// or native gameExit.
				commonExit();
			}

			@Override
			public void onFail(Object msg) {

			}
		});
	}

	public static void call(Map<String, Object> params) {

		KnLog.log("params:" + params.toString());
		// The map must contain "method", since equals is called on it. Matching is case-sensitive,
		// and unknown names are silently ignored.
		String method = (String) params.get("method");
		if (method.equals("pay")) {
			pay(params);
		} else if (method.equals("entergame")) {
			enterGame(params);
		} else if (method.equals("login")) {
			login(params);
		} else if (method.equals("init")) {
			init();
		} else if (method.equals("exit")) {
			exit();
		} else if (method.equals("sharedSelect")) {
			sharedSelect();
		} else if (method.equals("weixinshared")) {
			weixinshared(params);
		} else if (method.equals("restart")) {
			restart();
		} else if (method.equals("initchannel")) {
			initChannel();
		} else if (method.equals("hotdownload")) {
			hotdownload(params);
		} else if (method.equals("logout")) {
			logout();
		} else if (method.equals("copyToClipboard")) {
			copyToClipboard(params);
		}

	}

	public static void hotdownload(final Map<String, Object> params) {
		KnLog.log("游戏开始热更新--begin");

		m_activity.runOnUiThread(new Runnable() {
			public void run() {
				// The whole parameter map is passed to the SDK unchanged. The outcome arrives
				// later through the hot-update listener.
				SDKProxy.getInstance().showhotUpdate(m_activity, params);
			}
		});

		KnLog.log("游戏开始热更新--end");
	}

	public static void login(Map<String, Object> params) {
		// 游戏调起渠道登录
		KnLog.log("游戏登录开始");
		m_activity.runOnUiThread(new Runnable() {
			public void run() {
				// The result comes through the login listener set in OnCreate, not as a return
				// value.
				SDKProxy.getInstance().login(m_activity);
			}
		});
	}

	public static void enterGame(Map<String, Object> params) {
		// Runs on the caller's thread, unlike login and pay.
		SDKProxy.getInstance().onEnterGame(params);
	}

	public static void pay(Map<String, Object> params) {
		// 游戏传入的支付参数
		String coinName = (String) params.get("coinName");
		// Using toString lets coinRate and price arrive as numbers or strings. Both keys must be
		// present.
		int coinRate = Integer.parseInt(params.get("coinRate").toString());
		String desc = (String) params.get("productDesc");
		String extraInfo = (String) params.get("extraInfo");
		String orderNo = (String) params.get("orderNo");
		// The price conversion below rounds instead of truncating. For example, 0.29 * 100 is
		// 28.999999999999996, which rounds to 29 rather than 28.
		KnLog.log("order:" + orderNo);
		// 元转换为分
		int price = (int) Math.round(100 * Double.parseDouble(params.get("price")
				.toString()));
		String productId = (String) params.get("productId");
		String productName = (String) params.get("productName");
		final KnPayInfo info = new KnPayInfo();
		info.setCoinName(coinName);
		info.setCoinRate(coinRate);
		info.setDesc(desc);
		info.setExtraInfo(extraInfo);
		info.setOrderNo(orderNo);
		info.setPrice(price);
		info.setProductId(productId);
		info.setProductName(productName);
		m_activity.runOnUiThread(new Runnable() {
			public void run() {
				// 每次支付都在主线程中调用
				SDKProxy.getInstance().pay(m_activity, info);
			}
		});
	}

	public static void levelChange(Map<String, Object> params) {

	}

	public void onResume() {
		// Like every lifecycle forward below, this is skipped until init() has set m_initReult.
		if (!initRes()) {

		} else {
			SDKProxy.getInstance().onResume();
		}
	}

	public void onPause() {
		if (!initRes()) {

		} else {
			SDKProxy.getInstance().onPause();
		}
	}

	public void onStop() {
		if (!initRes()) {

		} else {
			SDKProxy.getInstance().onStop();
		}
	}

	public void onRestart() {
		if (!initRes()) {

		} else {
			SDKProxy.getInstance().onRestart();
		}
	}

	public void onDestroy() {
		if (!initRes()) {

		} else {
			SDKProxy.getInstance().onDestroy();
		}
	}

	public void onStart() {
		if (!initRes()) {

		} else {
			SDKProxy.getInstance().onStart();
		}
	}

	public static void initChannel() {
		KnLog.log("initChannel==");
		SDKProxy.getInstance().initChannel();
	}

	public void onNewIntent(Intent intent) {
		if (!initRes()) {

		} else {
			SDKProxy.getInstance().onNewIntent(intent);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!initRes()) {

		} else {
			SDKProxy.getInstance().onActivityResult(requestCode, resultCode,
					data);
		}
	}

	// /屏幕切换
	public void onConfigurationChanged(Configuration newConfig) {
		if (!initRes()) {

		} else {
			SDKProxy.getInstance().onConfigurationChanged(newConfig);
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		if (!initRes()) {

		} else {
			SDKProxy.getInstance().onSaveInstanceState(outState);
		}
	}

	private static PendingIntent restartIntent;

	/* 实现重启功能 */
	public static void restart() {

		Intent intent = new Intent(m_activity.getApplicationContext(),
				AppActivity.class);
		// FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0, so this new
		// one is the one that fires.
		PendingIntent restartIntent = PendingIntent.getActivity(
				m_activity.getApplicationContext(), 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager) m_activity
				.getSystemService(Context.ALARM_SERVICE);
		// The system holds the alarm, so it fires after System.exit has ended this process and
		// starts AppActivity in a new one. RTC does not wake a sleeping device.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100,
				restartIntent); // 100毫秒后重启应用
		System.exit(0);
	}

	public static void logout() {

		m_activity.runOnUiThread(new Runnable() {
			public void run() {
				// The result returns through the logout listener, which calls native Logout.
				SDKProxy.getInstance().logout();
			}
		});
		KnLog.log("游戏登出");
	}

	public static void copyToClipboard(final Map<String, Object> params) {
		m_activity.runOnUiThread(new Runnable() {
			public void run() {
				ClipboardManager cmb = (ClipboardManager) m_activity
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// Uses the text-only setText of android.content.ClipboardManager. content must be
				// a String, or the cast throws.
				cmb.setText((String) params.get("content"));
				Toast.makeText(m_activity, "复制成功", Toast.LENGTH_LONG).show();
			}
		});
	}

	public static void weixinshared(final Map<String, Object> params) {
		// Same installed check as sharedSelect, but this path shares an image through the SDK
		// instead of calling native code.
		boolean flag = KnUtil.checkApkExist(m_activity, "com.tencent.mm");

		if (!flag) {
			m_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(m_activity, "没有安装微信", Toast.LENGTH_LONG)
							.show();
				}
			});
		} else {
			KnLog.e("开始微信分享了++++");

			final String title = (String) params.get("title");
			final String content = (String) params.get("content");
			final String imgpath = (String) params.get("imgpath");

			KnLog.e("title:" + title);
			KnLog.e("content:" + content);
			KnLog.e("imgpath:" + imgpath);
			// imgpath must be non-null, since new File throws on null. A missing file only shows a
			// toast.
			File file = new File(imgpath);
			if (file.exists() == true) {
				KnLog.e("图片存在可以分享了==");
				m_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The share outcome is only logged; nothing is reported back to native
						// code.
						SDKProxy.getInstance().sharedImageWx(m_activity,title,content,imgpath,new PlatformActionListener() {

									public void onError(Platform platform,
											int action, Throwable throwable) {
										KnLog.e("微信分享:" + platform.getName()
												+ ";arg1:" + action + ";arg2:"
												+ throwable.getMessage());

									}

									public void onComplete(Platform platform,
											int action,
											HashMap<String, Object> result) {

										KnLog.e("微信成功:");

									}

									public void onCancel(Platform platform,
											int action) {

										KnLog.e("取消微信分享" + platform.getName()
												+ ";arg1:" + action);

									}
								});

					}
				});
			} else {
				m_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(m_activity, "分享的图片不存在",
								Toast.LENGTH_LONG).show();
					}
				});
			}
		}
	}

	public static void getChannelId() {
	}

	/**
	 * Read by AppActivity's key handlers on the UI thread, while the login runnable sets it on the
	 * GL thread.
	 */
	public static boolean isLoginFlag() {
		return loginFlag;
	}

	public static void setLoginFlag(boolean loginFlag) {
		RongProxy.loginFlag = loginFlag;
	}

}
