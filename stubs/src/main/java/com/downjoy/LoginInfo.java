/* Stand-in for the Downjoy SDK (sign-in and billing): the account that signed in and its token. */
package com.downjoy;

public class LoginInfo {
	private final String umid;
	private final String token;

	LoginInfo(String umid, String token) {
		this.umid = umid;
		this.token = token;
	}

	public String getUmid() {
		return umid;
	}

	public String getToken() {
		return token;
	}
}
