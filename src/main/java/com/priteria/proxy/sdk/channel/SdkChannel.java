/*
 * Connects the Downjoy SDK to the SdkProxy lifecycle through one shared singleton whose state is
 * all static. onCreate stores the activity and runs init on the UI thread. init builds the Downjoy
 * instance, reports completion to kNListener's init listener and sets mInit. login and pay both
 * use that instance, so onCreate must come first. login sends Downjoy's uid and token to
 * HttpService.doLogin and turns the reply into a KnUser. pay converts a price in cents to yuan,
 * opens the payment dialog and sends code 2000 to the pay listener's onSuccess and every other
 * code to onFail.
 */
package com.priteria.proxy.sdk.channel;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.InitListener;
import com.downjoy.LoginInfo;
import com.downjoy.LogoutListener;
import com.downjoy.util.Util;
import com.priteria.proxy.bean.KnPayInfo;
import com.priteria.proxy.bean.KnResult;
import com.priteria.proxy.bean.KnUser;
import com.priteria.proxy.listener.BaseListener;
import com.priteria.proxy.sdk.SdkProxy;
import com.priteria.proxy.service.HttpService;
import com.priteria.proxy.util.KnLog;

import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkChannel extends SdkProxy{
	private static SdkChannel instance = null;
	private  static String Tag = SdkChannel.class.getSimpleName();
	private static String serverSeqNum = "1";//区服号
	private static Downjoy downjoy=null;
	private static Activity mActivity=null;
	/**
	 * Set only in the init callback; onResume and onPause call Downjoy only once this is true.
	 */
	private static boolean mInit=false;

	/**
	 * Shows Downjoy's exit dialog; only code 2000, where the user confirms, finishes the activity
	 * and ends the process, so any other code leaves the game running.
	 */
	@Override
	protected void onThirdPartyExit() {
		super.onThirdPartyExit();
		if(Downjoy.getInstance()!= null){
			Downjoy.getInstance().openExitDialog(mActivity, new CallbackListener<String>() {
				@Override
				public void callback(int code, String result) {
					if (2000 == code) {
						mActivity.finish();
						mActivity=null;
						// 用户选择确定，退出游戏应用
						System.exit(0);
					}
				}
			});
		}
	}
	@Override
	public String getChannelVersion() {
		return null;
	}
	public static SdkChannel getInstance() {
		if (instance == null) {
			instance = new SdkChannel();
		}
		return instance;
	}
	@Override
	public void onCreate(final Activity mActivity) {
		super.onCreate(mActivity);
		KnLog.e("初始化开始了.....");
		// Kept in the static field so that init and the later callbacks can reach the activity.
		this.mActivity	= mActivity;
		// runOnUiThread runs init at once if onCreate is already on the UI thread; otherwise it is
		// queued, so the end log below may come before init.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				init();
			}
		});
		Log.e(Tag, "初始化结束了.....");
	}
	public void init(){
		// 获取Downjoy单例并初始化
		downjoy=Downjoy.getInstance(mActivity, SDKConfig.MERCHANT_ID, SDKConfig.appId, serverSeqNum, SDKConfig.appKey, new InitListener(){
			@Override
			public void onInitComplete() {
				
				// Success is reported with a null payload, and only if an init listener is
				// registered.
				if(kNListener.getInitListener() != null){
					
					kNListener.getInitListener().onSuccess(null);
					
				}
				KnLog.e("初始化 完成.....");
				mInit=true;
			}
		});
		downjoy.showDownjoyIconAfterLogined(true);
		downjoy.setInitLocation(1);
		downjoy.showDownjoyIconAfterLogined(true);
		// A successful logout shows an alert and reports 1 to the logout listener; a logout error
		// only shows an alert and is not passed on.
		downjoy.setLogoutListener(new LogoutListener() {
			public void onLogoutSuccess() {
				
				Util.alert(mActivity, "注销成功");
				if(kNListener.getLogoutListener() != null){
					
					kNListener.getLogoutListener().onSuccess(1);
					
				}
			}

			@Override
			public void onLogoutError(String s) {
				Util.alert(mActivity, "注销失败");
			}
		});
	}
	@Override
	public boolean canEnterGame(){
		return false;
	
	}
	@Override
	public void onEnterGame(final Map<String, Object> data) {
		super.onEnterGame(data);
	}
	@Override
	public void onGameLevelChanged(int level) {
		super.onGameLevelChanged(level);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(mInit&&downjoy!=null){
			downjoy.resume(mActivity);	
		}
	}
	@Override	
	public void onPause() {
		super.onPause();
		if(mInit&&downjoy!=null){
			downjoy.pause();
		}
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onRestart() {		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the reference makes later onResume and onPause calls skip Downjoy, even though
		// mInit stays true.
		if(downjoy!=null){
			downjoy.destroy();
			downjoy=null;
		}
	}
	@Override
	public boolean hasThirdPartyExit() {
		return true;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	@Override
	public void login(final Activity activity, Map<String, Object> data) {
		super.login(activity, data);
		Log.e(Tag, "登录开始了.....");
		// Opens the dialog with the stored mActivity rather than the activity argument. A code
		// other than 2000, or a null LoginInfo, is dropped without calling mLoginListener.
		downjoy.openLoginDialog(mActivity, new CallbackListener<LoginInfo>() {
            @Override
            public void callback(int code, LoginInfo loginInfo) {
                if (2000 == code && loginInfo != null) {
                    // 登录成功
                    String memberId = loginInfo.getUmid();
                    final String token = loginInfo.getToken();
                    final JSONObject sendJson = new JSONObject();
					try {
						sendJson.put("uid", memberId);
						sendJson.put("token", token);
					} catch (JSONException e) {
						e.printStackTrace();
					}
                    KnLog.e("sendJson uid=" + memberId);
                    // If a reply key is missing, the exception stops the filling part way, and the
                    // partly filled user still goes to onSuccess.
                    HttpService.doLogin(mActivity, sendJson.toString(), new BaseListener() {
						
						@Override
						public void onSuccess(Object result) {
							KnLog.e("游戏方登录成功.....");
							JSONObject obj = null;
							KnUser user = new KnUser();
						    try {
						    	obj = new JSONObject(result.toString());
								user.setOpenId(obj.getString("open_id"));
								user.setSid(obj.getString("sid"));
								user.setSign(obj.getString("sign"));
								user.setLogin(true);	
								user.setExtenInfo(obj.getString("ext"));
							} catch (Exception e) {
								e.printStackTrace();
							}
							mLoginListener.onSuccess(user);
						}
						
						@Override
						public void onFail(Object result) {
							KnLog.i("游戏登录失败......");
							mLoginListener.onFail(result.toString());
						}
					});
                    
                }

            }
        });
		Log.e(Tag, "登录结束了.....");
		
	}
	@Override
	public void pay(final Activity activity, final KnPayInfo info) {
		super.pay(activity, info);
		Log.e(Tag, "支付开始了.....");
		double price=info.getPrice();	
		// The price in cents is rounded to a whole number and then divided by 100 into yuan, for
		// example 1999.0 gives "1999", then 19.99f.
		DecimalFormat df = new DecimalFormat("0");
		// DecimalFormat rounds half-even by default, so 1998.5 becomes "1998" and 1999.5 becomes
		// "2000".
		String pp=df.format(price);
		int priceInt=Integer.parseInt(pp);
		float fprice=priceInt/100f;
		// The product name is passed twice, and the server and user names come from knData's game
		// user, so that user must be set before pay.
		downjoy.openPaymentDialog(mActivity,fprice,
				info.getProductName(), info.getProductName(),
				info.getOrderNo(),// 订单号
				knData.getGameUser().getServerName(),
				knData.getGameUser().getUsername(),
				new CallbackListener<String>() {
					@Override
					public void callback(int code, String result) {
						// 根据返回码判断支付结果
						if (2000 == code) {
							KnLog.e("支付成功了......");
							
						} else if (2001 == code) {
							KnLog.e("支付失败了......");
						}
						// Codes other than 2000 and 2001 are not logged, but they still reach
						// onFail with the raw code and result.
						KnResult payResult = new KnResult(code, result);
						if (2000 == code) kNListener.getPayListener().onSuccess(payResult);
						else kNListener.getPayListener().onFail(payResult);
					}
				});
		Log.e(Tag, "支付结束了.....");
	}
}
