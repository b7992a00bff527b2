/*
 * Thin wrappers over android.util.Log with the fixed tag SDKProxy; log and e both write at error
 * level.
 */
package com.priteria.proxy.util;

import android.util.Log;

public class KnLog {
	public static void i(String msg) {
		Log.i("SDKProxy", msg);
	}
	
	public static void d(String msg) {
		Log.d("SDKProxy", msg);
	}
	
	public static void log(String msg){
	             Log.e("SDKProxy", msg);
	}
	
	public static void e(String msg){
               Log.e("SDKProxy", msg);
	}

}
