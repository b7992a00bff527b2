/*
 * Checks for, launches, downloads and installs a separate app for native code. downloadApp records
 * the URL and a target path under external storage, then posts to a main-looper Handler, which
 * starts a worker thread. The worker streams the response to disk, stores a percentage in the
 * shared progress field and signals the Handler. The Handler passes each update to native code
 * with the constructor's index. At end of stream it opens the system installer on the saved file.
 */
package org.cocos2dx.custom;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class GameHallManager {

	private static final String savePath = Environment
			.getExternalStorageDirectory().getPath() + File.separator
			+ "fishing" + File.separator;
	private String saveFileName;

	private String apkUrl;

	private Context mContext = null;
	private Handler mHandler = null;
	private ProgressBar mProgress = null;
	private Thread downLoadThread;
	private Dialog downloadDialog;
	private int progress;
	private boolean interceptFlag = false;

	/**
	 * Passed back unchanged with every progress report.
	 */
	private int mIndex = 0;
	private final static int DOWN_UPDATE = 1;
	private final static int DOWN_OVER = 2;

	public GameHallManager(Context context, int index) {
		mContext = context;
		mIndex = index;
		// Bound to the main looper, so the native progress callback and the install Intent run on
		// the UI thread rather than the download thread.
		mHandler = new Handler(context.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case DOWN_UPDATE:
					updateDownAppProgress(progress, mIndex);
					break;
				case DOWN_OVER:
					installApk();
					break;
				default:
					break;
				}
			}
		};
	}

	private static native void updateDownAppProgress(int process, int index);

	private static native boolean haveRoom(int index);

	private static native String getRoomName(int index);

	private static native int getRoomID(int index);

	public static boolean isInstalledApp(Context context, String packetName) {
		// Null or empty package names return false without querying the PackageManager.
		if (packetName == null || packetName.equals("")) {
			return false;
		}
		// GET_UNINSTALLED_PACKAGES also matches packages that were removed with their data kept. A
		// missing package throws NameNotFoundException, which is mapped to false.
		try {
			// 传入要找的app包名和要找的方式
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(packetName,
							PackageManager.GET_UNINSTALLED_PACKAGES);
			if (info != null) {
				return true;
			} else {
				return false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}

	}

	public static boolean openApp(Context context, String packetName,
			String mainActivityName, String ip, int port, String username,
			String sessionkey, String dbpath) {

		Intent intent = new Intent();
		// This is an explicit component, so the other app must export that activity. startActivity
		// throws ActivityNotFoundException if it is absent, so true only means no exception
		// escaped.
		intent.setComponent(new ComponentName(packetName, mainActivityName));
		intent.putExtra("username", username);
		intent.putExtra("sessionkey", sessionkey);
		intent.putExtra("ip", ip);
		intent.putExtra("port", port);
		intent.putExtra("dbpath", dbpath);
		context.startActivity(intent);
		return true;
	}

	public boolean downloadApp(String downUrl, String fileName) {
		apkUrl = downUrl;
		// e.g. fileName "a.apk" is saved as <external root>/fishing/a.apk.
		saveFileName = savePath + fileName;
		showDownloadDialog();
		return true;
	}

	/**
	 * 在主线程中开始下载
	 */
	private void showDownloadDialog() {
		mHandler.post(new Runnable() {
			public void run() {
				downloadApk();
			}
		});
	}

	/**
	 * 下载apk
	 */
	private void downloadApk() {
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	/**
	 * 下载文件线程
	 */
	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				URL url = new URL(apkUrl);

				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();

				File file = new File(savePath);
				if (!file.exists()) {
					// mkdir creates only the last level, so the external storage root must already
					// exist.
					file.mkdir();
				}
				File ApkFile = new File(saveFileName);
				FileOutputStream fos = new FileOutputStream(ApkFile);

				int count = 0;
				byte buf[] = new byte[1024];

				do {
					// A read of -1 marks end of stream. It is the only place DOWN_OVER is sent,
					// and so the only path to installation.
					int numread = is.read(buf);
					if (numread <= 0) {
						mHandler.sendEmptyMessage(DOWN_OVER);
						break;
					}
					count += numread;
					// Percent of Content-Length received so far, e.g. 512000 of 1024000 bytes
					// gives 50. If the length is unknown, getContentLength returns -1 and the
					// value turns negative.
					progress = (int) (((float) count / length) * 100);

					// The Handler reads the shared field when the message is handled, so it may
					// report a later value than the one just computed.
					mHandler.sendEmptyMessage(DOWN_UPDATE);
					fos.write(buf, 0, numread);
				} while (!interceptFlag);

				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * 安装APK文件
	 */
	private void installApk() {
		File apkfile = new File(saveFileName);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		mContext.startActivity(i);
	}
}
