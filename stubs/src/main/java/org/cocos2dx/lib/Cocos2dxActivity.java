/*
 * Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib), which can't be had here.
 * It does what the game's activity relies on: loads the game library in onCreate (the game
 * library is absent here, so its load failure is logged), shows the view of onCreateView(),
 * and runs runOnGLThread's work on the main thread, as there is no GL thread here.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			onLoadNativeLibraries();
		} catch (UnsatisfiedLinkError e) {
			Log.w("Cocos2dx", "no game library here: " + e.getMessage());
		}
		setContentView(onCreateView());
	}

	protected void onLoadNativeLibraries() {
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	public void runOnGLThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
