/*
 * Single shared registry of the callbacks a game registers. SDKProxy setters write each listener
 * here, and the proxy and UpdateManager later read them back to report results. Each slot holds
 * one listener, so setting it again replaces the previous one, and a slot never set stays null.
 * Hot-update start, progress, completion and failure are all delivered through the stored
 * hot-update listener's onFail, as a JSON string with a code from KnConstants.
 */
package com.priteria.proxy;

import com.priteria.proxy.listener.HotUpadteListener;
import com.priteria.proxy.listener.InitListener;
import com.priteria.proxy.listener.LoginListener;
import com.priteria.proxy.listener.LogoutListener;
import com.priteria.proxy.listener.PayListener;
import com.priteria.proxy.listener.RestartListener;

public class KnListener {

	 private InitListener initListener;
	    private LoginListener loginListener;
	    private LogoutListener logoutListener;
	    private PayListener payListener;
	    private HotUpadteListener hotUpdateListener;
	    private RestartListener restartListerner;
	    
	    private static KnListener instance = null;

	    /**
	     * Created lazily on first call; SDKProxy's constructor calls this, so the proxy and every
	     * later reader share one instance.
	     */
	    public static KnListener getInstance() {
	        if (instance == null) {
	            instance = new KnListener();
	        }
	        return instance;
	    }

	    public InitListener getInitListener() {
	        return initListener;
	    }

	    public void setInitListener(InitListener initListener) {
	        this.initListener = initListener;
	    }

	    public LoginListener getLoginListener() {
	        return loginListener;
	    }

	    public void setLoginListener(LoginListener loginListener) {
	        this.loginListener = loginListener;
	    }

	    public LogoutListener getLogoutListener() {
	        return logoutListener;
	    }

	    public void setLogoutListener(LogoutListener logoutListener) {
	        this.logoutListener = logoutListener;
	    }

	    public PayListener getPayListener() {
	        return payListener;
	    }

	    public void setPayListener(PayListener payListener) {
	        this.payListener = payListener;
	    }

		public HotUpadteListener getHotUpdateListener() {
			return hotUpdateListener;
		}

		public void setHotUpdateListener(HotUpadteListener hotUpdateListener) {
			this.hotUpdateListener = hotUpdateListener;
		}

		public RestartListener getRestartListerner() {
			return restartListerner;
		}

		public void setRestartListerner(RestartListener restartListerner) {
			this.restartListerner = restartListerner;
		}

}
