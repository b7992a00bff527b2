/*
 * Status codes carried in hot-update download messages and callbacks, connect and read timeouts in
 * milliseconds (15000 and 25000), and a login endpoint.
 */
package com.priteria.proxy;

public class KnConstants {
	/**正在下载*/
	public static final int DOWNUPDATE = 1;
	/**下载完成*/
	public static final int DOWNFINISH= 0;
	/**开始下载*/
	public static final int DOWNSTART= 2;
	/**下载出错*/
	public static final int DOWNERROR = 3;
	/** 请求超时 */
	public static final int CONNECT_TIMEOUT = 15 * 1000;
	/** 读数据超时 */
	public static final int READ_TIMEOUT = 25 * 1000;
	
	 public static final class URL {
	        public static String LOGIN = "http://203.0.113.10/api/login_check.php";
	    }
}
