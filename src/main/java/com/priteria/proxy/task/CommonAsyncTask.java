/*
 * Posts a parameter map to a URL on a background thread, trying up to three times, and reports the
 * outcome through a listener. doInBackground turns each attempt into a callback type,
 * excuteCallback moves delivery to the activity's UI thread when one is set, and call maps the
 * type to onSuccess or onFail.
 */
package com.priteria.proxy.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.priteria.proxy.bean.KnResult;
import com.priteria.proxy.listener.BaseListener;
import com.priteria.proxy.util.HttpUtil;
import com.priteria.proxy.util.KnLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonAsyncTask extends
		AsyncTask<Map<String, String>, Void, Void> {

	private Activity activity;
	private String postUrl;

	private BaseListener listener;

	public CommonAsyncTask(Activity act, String postUrl) {
		activity = act;
		this.postUrl = postUrl;
	}

	public CommonAsyncTask(Activity act, String postUrl, BaseListener listener) {
		activity = act;
		this.postUrl = postUrl;
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(Map<String, String>[] params) {
		KnLog.log("postUrl : " + postUrl + "CommonAsyncTask params = " + params[0]);
		// A non-null response triggers one callback and ends the loop; a null response waits 500
		// ms before the next try, while an exception retries at once; failures report only on the
		// third attempt.
		for (int i = 0; i < 3; i++) {
			try {
				String result = HttpUtil.doHttpPost(params[0], postUrl);
				KnLog.log("CommonAsyncTask result = " + result);
				if (null != result) {
					JSONObject jsonObj = new JSONObject(result);
					KnLog.log(jsonObj.toString());
					// A response without an integer code throws JSONException, which counts as a
					// failed attempt.
					int resultCode = jsonObj.getInt("code");
					switch (resultCode) {
					case 0:
						excuteCallback(0, result);
						break;
					default:
						excuteCallback(1, result);
						break;

					}
					break;
				}
				Thread.sleep(500);
				if (i == 2) {
					// 访问了 后台三次，没有成功请检查 网络情况
					excuteCallback(1,
							new KnResult(401, "请检查网络是否连接").toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (i == 2) {
					excuteCallback(2,
							new KnResult(2, "unknow").toString());
				}
			}
		}
		return null;
	}

	/**
	 * Type 0 goes to onSuccess, types 1 and 2 go to onFail with the raw string, and other types
	 * are dropped.
	 */
	public void call(int type, String result) {
		// the two-argument constructor leaves no listener to notify
		if (listener == null) {
			return;
		}
		switch (type) {
		case 0:
			// 成功只有一个 叫做success
			listener.onSuccess(result);
			break;
		case 1:
			// 失败有很多种，需要一一区分
			listener.onFail(result);
			if (null != activity) {
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject json = new JSONObject(result);
						// 错误码和错误信息是 后台直接给的，这样我们在修改错误信息的时候就应该以后台为准
						String code = json.get("code").toString();
						String msg = json.get("reason").toString();
						if (!TextUtils.isEmpty(code)) {
						}
						if (!TextUtils.isEmpty(msg)) {
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
			break;
		case 2:
			// 同一成为错误
			listener.onFail(result);
			break;

		default:
			break;
		}
	}

	public void excuteCallback(final int type, final String result) {
		// Without an activity the listener runs on the background thread itself.
		if (null == activity) {
			call(type, result);
		} else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					call(type, result);
				}
			});
		}
	}
}
