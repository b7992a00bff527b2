/*
 * Stand-in for the Downjoy SDK (sign-in and billing), which can't be had here. Init completes at
 * once; the login dialog takes an account and makes its token; the payment dialog shows the
 * order and always answers unpaid; the exit dialog answers confirm or cancel; resume, pause and
 * destroy are logged under the tag Downjoy; logout() is the logout of Downjoy's own menu.
 */
package com.downjoy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.EditText;

import java.util.UUID;

public class Downjoy {
	public static final int SUCCESS = 2000;
	public static final int FAILED = 2001;
	public static final int CANCELED = 2002;
	private static final String TAG = "Downjoy";
	private static Downjoy instance;
	private LogoutListener logoutListener;

	public static Downjoy getInstance() {
		return instance;
	}

	public static Downjoy getInstance(Context context, String merchantId, String appId,
			String serverSeqNum, String appKey, final InitListener listener) {
		instance = new Downjoy();
		Log.i(TAG, "init app " + appId + " of merchant " + merchantId + ", server " + serverSeqNum);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onInitComplete();
			}
		});
		return instance;
	}

	public void showDownjoyIconAfterLogined(boolean show) {
	}

	public void setInitLocation(int location) {
	}

	public void setLogoutListener(LogoutListener listener) {
		logoutListener = listener;
	}

	public void logout(Context context) {
		Log.i(TAG, "logout");
		if (logoutListener != null) {
			logoutListener.onLogoutSuccess();
		}
	}

	public void resume(Activity activity) {
		Log.i(TAG, "resume");
	}

	public void pause() {
		Log.i(TAG, "pause");
	}

	public void destroy() {
		Log.i(TAG, "destroy");
		instance = null;
	}

	public void openLoginDialog(Activity activity, final CallbackListener<LoginInfo> listener) {
		final EditText account = new EditText(activity);
		new AlertDialog.Builder(activity).setTitle("当乐登录").setView(account)
				.setPositiveButton("登录", (dialog, which) -> listener.callback(SUCCESS,
						new LoginInfo(account.getText().toString(), UUID.randomUUID().toString())))
				.setNegativeButton("取消", (dialog, which) -> listener.callback(CANCELED, null))
				.show();
	}

	public void openPaymentDialog(Activity activity, float money, String productName,
			String body, String transNo, String serverName, String playerName,
			final CallbackListener<String> listener) {
		new AlertDialog.Builder(activity).setTitle("当乐支付")
				.setMessage(money + "元 " + productName + " (" + body + ") 订单 " + transNo
						+ " 服务器 " + serverName + " 玩家 " + playerName)
				.setPositiveButton("支付", (dialog, which) -> listener.callback(FAILED, "unpaid"))
				.setNegativeButton("取消", (dialog, which) -> listener.callback(CANCELED, "canceled"))
				.show();
	}

	public void openExitDialog(Activity activity, final CallbackListener<String> listener) {
		new AlertDialog.Builder(activity).setTitle("退出游戏").setMessage("确定退出游戏吗?")
				.setPositiveButton("退出", (dialog, which) -> listener.callback(SUCCESS, "exit"))
				.setNegativeButton("取消", (dialog, which) -> listener.callback(CANCELED, "cancel"))
				.show();
	}
}
