package com.priteria.proxy.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A result code and its reason, written as the JSON the callers parse.
 */
public class KnResult {
	private int code;
	private String reason;

	public KnResult(int code, String reason) {
		this.code = code;
		this.reason = reason;
	}

	@Override
	public String toString() {
		try {
			return new JSONObject().put("code", code).put("reason", reason).toString();
		} catch (JSONException e) {
			return "{}";
		}
	}
}
