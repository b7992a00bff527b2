/*
 * Hosts the cocos2d-x game and connects it to the channel SDK through RongProxy. onCreate hands
 * the activity to RongProxy, which registers the SDK listeners, then initialises SDKProxy on the
 * GL thread and reports the numeric channel to native code on success. Lifecycle callbacks go to
 * RongProxy, which passes them on only after the game has called init. The back key opens the
 * SDK's exit dialog when one exists, and otherwise runs native gameExit on the GL thread.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.priteria.proxy.SDKProxy;
import com.priteria.proxy.listener.InitListener;
import com.priteria.proxy.util.KnLog;
import com.priteria.proxy.util.KnUtil;

import java.io.File;

import org.cocos2dx.custom.RongProxy;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {

	/**
	 * Set in onCreate and read by the GL-thread runnables posted from the key handlers.
	 */
	private static Cocos2dxActivity m_activity = null;

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		// The config requests RGB 5-6-5 colour with no alpha channel.
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// 16 bit depth buffer and 8 bit stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		KnLog.log("初始化成功==begin");
		super.onCreate(savedInstanceState);
		m_activity = this;
		// Runs before SDK init so the login, pay, logout, hot-update and restart listeners are
		// already registered and RongProxy's static activity is set.
		RongProxy.getInstance().OnCreate(m_activity);

		m_activity.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				SDKProxy.getInstance().init(m_activity, new InitListener() {
					@Override
					public void onSuccess(Object msg) {
						KnLog.log("初始化成功11111");
						// The channel string must be decimal digits, or parseInt throws
						// NumberFormatException.
						RongProxy.initResult(Integer.parseInt(KnUtil.getChannel()));
					}

					@Override
					public void onFail(Object msg) {
						KnLog.log("初始化失败");
					}
				});
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		RongProxy.getInstance().onResume();
	};

	@Override
	protected void onPause() {
		super.onPause();
		RongProxy.getInstance().onPause();
	};

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		KnLog.log("::onKeyUp::");
		String ENTER_RONG_EXIT = "26";
		// Once logged in, key-up handling is left to the base class. Before login, channel "26"
		// runs its exit from here instead of from onKeyDown.
		if (RongProxy.isLoginFlag() == false) {// 是否已登录
			if (KnUtil.getChannel().equals(ENTER_RONG_EXIT)) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_HOME:
					break;
				case KeyEvent.KEYCODE_BACK:
					if (SDKProxy.getInstance().hasThirdPartyExit()) {
						KnLog.log("qudao的exit");
						SDKProxy.getInstance().onThirdPartyExit();
					} else {
						KnLog.log("游戏自身的exit");
						m_activity.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								RongProxy.gameExit();
							}
						});
					}
					break;
				case KeyEvent.KEYCODE_MENU:
					break;

				}
			}
			return super.onKeyUp(keyCode, event);
		}
		return super.onKeyUp(keyCode, event);
	}

	protected void onRestart() {
		super.onRestart();
		RongProxy.getInstance().onRestart();
	};

	protected void onStart() {
		super.onStart();
		RongProxy.getInstance().onStart();
	};

	protected void onStop() {
		super.onStop();
		RongProxy.getInstance().onStop();
	};

	protected void onDestroy() {
		super.onDestroy();
		RongProxy.getInstance().onDestroy();
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		RongProxy.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		RongProxy.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onLoadNativeLibraries() {
		KnLog.log("onLoadNativeLibraries;动态加载so中");
		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			// This is the native library name declared in the manifest meta-data; the bundled copy
			// and the copies in app storage both use it.
			String libName = bundle.getString("android.app.lib_name");

			String ResourcePath = this.getFilesDir().getAbsolutePath() + "/resource/";
			File so_File = new File(ResourcePath + "lib" + libName + ".so");
			File tmp_so_file = new File(ResourcePath + "lib_tmp" + libName
					+ ".so");

			// With neither file in files/resource/, the library bundled in the APK is loaded by
			// name.
			if (tmp_so_file.exists() != true && so_File.exists() != true) {

				KnLog.e("不可以进行加载更新的so");
				System.loadLibrary(libName);

			} else {
				// A lib_tmp copy is a pending replacement. For libName "x", any old libx.so is
				// deleted and lib_tmpx.so is renamed to libx.so before loading.
				if (tmp_so_file.exists() == true) {
					if (so_File.exists() == true)
						so_File.delete();
					tmp_so_file.renameTo(so_File);
				}
				KnLog.e("可以进行加载更新的so");
				System.load(ResourcePath + "lib" + libName + ".so");
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		KnLog.log("::onKeyDown::");
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			break;
		case KeyEvent.KEYCODE_BACK:
			// on channel 26 before login, onKeyUp runs the exit
			if (RongProxy.isLoginFlag() == false && KnUtil.getChannel().equals("26")) {
				break;
			}
			if (SDKProxy.getInstance().hasThirdPartyExit()) {
				KnLog.log("qudao的exit");
				SDKProxy.getInstance().onThirdPartyExit();
			} else {
				KnLog.log("游戏自身的exit");
				m_activity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						RongProxy.gameExit();
					}
				});
			}
			break;
		case KeyEvent.KEYCODE_MENU:
			break;
		}
		// Back is always reported as handled, so the base class's back handling does not start
		// from key-down. Other keys go to the base class.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
