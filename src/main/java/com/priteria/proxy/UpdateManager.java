/*
 * Downloads a resource zip from a URL into the app's files directory as resources.zip and reports
 * start, progress, finish and error to the hot-update listener. setZipUrl must be called before
 * checkUpdateInfo, which starts a worker thread running mDownApkRunnable. The worker opens the
 * HTTP connection, reads the content length and streams the body to disk in 1024-byte chunks,
 * posting KnConstants codes to mHandler. The handler runs on the thread that built the manager,
 * turns each code into a JSON string and passes it to the listener's onFail.
 */
package com.priteria.proxy;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.priteria.proxy.util.KnLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager {

	/**
	 * Static, so every instance writes the same path; it is set again at the start of each
	 * download run.
	 */
	private static String mSaveFileName = "";
	/**
	 * Written by the download thread and read when a DOWNUPDATE message is handled, so a report
	 * can show a later value than the one current when it was sent.
	 */
	private int mProgress;
	private HttpURLConnection conn;
	/**
	 * Content length from the response header; HttpURLConnection gives -1 when the server sends
	 * none.
	 */
	private int zipSize;
	private Thread mDownLoadThread;
	private boolean mInterceptFlag = false;
	private String zipUrl = "";
	private Activity mContext;

	public UpdateManager(Activity context) {
		this.mContext = context;
	}

	public void setZipUrl(String url) {
		KnLog.e("url=" + url);
		if (url.startsWith("http://") || url.startsWith("https://")) {
			this.zipUrl = url;
		} else {
			this.zipUrl = "http://" + url;
		}
		KnLog.e("url=" + zipUrl);
	}

	/**
	 * 启动下载线程
	 */
	public void checkUpdateInfo() {
		mDownLoadThread = new Thread(mDownApkRunnable);
		mDownLoadThread.start();
	}

	/**
	 * Created during construction, so it is tied to the constructing thread's Looper; msg.what
	 * selects which KnConstants code is reported.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case KnConstants.DOWNUPDATE:
				if (KnListener.getInstance().getHotUpdateListener() != null) {
					JSONObject ret = new JSONObject();
					try {
						ret.put("code", KnConstants.DOWNUPDATE);
						ret.put("reason", " the task downloading is doing ... ");
						ret.put("percentnum", mProgress);
						KnListener.getInstance().getHotUpdateListener()
								.onFail(ret.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case KnConstants.DOWNFINISH:
				if (KnListener.getInstance().getHotUpdateListener() != null) {
					JSONObject ret = new JSONObject();
					try {
						ret.put("code", KnConstants.DOWNFINISH);
						ret.put("reason",
								" the task download finish now and restart or login game directly ");
						KnListener.getInstance().getHotUpdateListener()
								.onFail(ret.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case KnConstants.DOWNSTART:
				if (KnListener.getInstance().getHotUpdateListener() != null) {
					JSONObject ret = new JSONObject();
					try {
						ret.put("code", KnConstants.DOWNSTART);
						// The size is the raw content length, which can be -1 when the header is
						// missing.
						ret.put("size", zipSize);
						ret.put("reason",
								" the task download zipfile status is ok and begin ");
						KnListener.getInstance().getHotUpdateListener()
								.onFail(ret.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case KnConstants.DOWNERROR:
				if (KnListener.getInstance().getHotUpdateListener() != null) {
					JSONObject ret = new JSONObject();
					try {
						ret.put("code", KnConstants.DOWNERROR);
						ret.put("reason", " the task download failed and login game directly ");
						KnListener.getInstance().getHotUpdateListener()
								.onFail(ret.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 这个是下载的重要代码，是下载的线程处理函数
	private Runnable mDownApkRunnable = new Runnable() {
		public void run() {
			// The target is always <files dir>/resources.zip, and opening the output stream
			// overwrites any earlier file at that path.
			File fileDir = mContext.getFilesDir();
			mSaveFileName = fileDir.getAbsolutePath() + "/resources.zip";
			KnLog.log("mSaveFileName:" + mSaveFileName);
			KnLog.e("mApkUrl=" + zipUrl);
			URL url =  null;
			try {
				url = new URL(zipUrl);
				try {
					conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					zipSize = conn.getContentLength();
					KnLog.log("size" + zipSize);
					int rescode = conn.getResponseCode();
					// A non-200 response calls the listener directly from this worker thread
					// rather than through mHandler.
					if (rescode != HttpURLConnection.HTTP_OK) {
						KnLog.log(" response is  error");
						KnLog.log("直接进游戏");
						if (KnListener.getInstance().getHotUpdateListener() != null) {
							JSONObject ret = new JSONObject();
							try {
								ret.put("code", KnConstants.DOWNERROR);
								ret.put("reason", "the url content is null and login game directly ");
								KnListener.getInstance().getHotUpdateListener()
										.onFail(ret.toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} else {
						// Posted before the body is read, so the listener gets the size before any
						// progress.
						mHandler.sendEmptyMessage(KnConstants.DOWNSTART);
						// Bodies under 1 MiB (1048576 bytes), including an unknown length of -1,
						// take this path after a one-second pause; larger ones go to the loop
						// below, which copies the same way.
						if (zipSize < 1024 * 1024) {
							SystemClock.sleep(1000);
							// The anonymous Runnable is invoked with run(), so it executes
							// synchronously on this same worker thread.
							new Runnable() {
								public void run() {
									KnLog.log(" begin to upload ");
									File zipFile = new File(mSaveFileName);
									try {
										// 输出流为文件输出流
										FileOutputStream outStream = new FileOutputStream(
												zipFile);
										// 输入流 就非常简单了，就是通过HttpURLConnection来获得
										InputStream ins;
										try {
											ins = conn.getInputStream();
											int count = 0;
											byte[] buf = new byte[1024];
											while (true) {
												try {
													int numread = ins.read(buf);
													// The final read returns -1, and Math.max keeps it
													// from lowering the count.
													count += Math.max(numread, 0);
													// Example: 250000 of 500000 bytes read gives 0.5f *
													// 100 = 50.
													mProgress = (int) (((float) count / zipSize) * 100);
													mHandler.sendEmptyMessage(KnConstants.DOWNUPDATE);
													// At end of stream a last DOWNUPDATE is already
													// queued, then DOWNFINISH follows and the write is
													// skipped.
													if (numread <= 0) {
														mHandler.sendEmptyMessage(KnConstants.DOWNFINISH);
														break;
													}
													outStream.write(buf, 0, numread);
												} catch (IOException e) {
													e.printStackTrace();
													// A read error posts DOWNERROR and ends the loop;
													// the streams are still closed below.
													mHandler.sendEmptyMessage(KnConstants.DOWNERROR);
													break;
												}
												if (mInterceptFlag) {
													break;
												}
											}
											outStream.close();
											ins.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									}
								}
							}.run();
						} else if(zipSize >= 1024 * 1024){
							// Same copy loop as above, but here an IOException from read or write
							// escapes to the outer catch, which posts DOWNERROR.
							KnLog.log(" begin to upload ");
							InputStream ins = conn.getInputStream();
							File zipFile = new File(mSaveFileName);
							FileOutputStream outStream = new FileOutputStream(
									zipFile);
							int numread = 0;
							int count = 0;
							byte[] buf = new byte[1024];
							while (true) {
								numread = ins.read(buf);
								count += Math.max(numread, 0);
								mProgress = (int) (((float) count / zipSize) * 100);
								mHandler.sendEmptyMessage(KnConstants.DOWNUPDATE);
								if (numread <= 0) {
									mHandler.sendEmptyMessage(KnConstants.DOWNFINISH);
									break;
								}
								outStream.write(buf, 0, numread);
								if (mInterceptFlag) {
									break;
								}
							}
							outStream.close();
							ins.close();
						}
					}
				} catch (IOException e1) {
					e1.printStackTrace();
					// Connection failures, response-code errors and copy errors in the large-body
					// path all end here as DOWNERROR.
					mHandler.sendEmptyMessage(KnConstants.DOWNERROR);
				}
			} catch (MalformedURLException e2) {
				// A malformed URL is only printed; no status reaches the listener.
				e2.printStackTrace();
			}
		}
	};
}
