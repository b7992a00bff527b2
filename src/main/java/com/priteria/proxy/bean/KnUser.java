/*
 * Holds the logged-in player's openId, sid, sign and extenInfo as plain mutable fields, plus a
 * login flag that can be set but not read here. The class fills in and checks nothing itself.
 */
package com.priteria.proxy.bean;

/**
 * The player as the game's server confirmed the login.
 */
public class KnUser {
	private String openId;
	private String sid;
	private String sign;
	private String extenInfo;
	private boolean login;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getExtenInfo() {
		return extenInfo;
	}

	public void setExtenInfo(String extenInfo) {
		this.extenInfo = extenInfo;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}
}
