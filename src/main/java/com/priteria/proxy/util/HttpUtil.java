/*
 * Sends one blocking form POST over HttpURLConnection and returns the response body as a UTF-8
 * string, or null on any failure, with no retry. Callers get no status code or error detail back.
 */
package com.priteria.proxy.util;

import com.priteria.proxy.KnConstants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {

	/**
	 * Posts the params as a form; the response body, or null when the post fails.
	 */
	public static String doHttpPost(Map<String, String> params, String url) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Null values are sent as empty, so {a: "x y", b: null} becomes a=x+y&b= in the
				// map's iteration order.
				String value = e.getValue() == null ? "" : e.getValue();
				body.append(body.length() == 0 ? "" : "&")
						.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(KnConstants.CONNECT_TIMEOUT);
			conn.setReadTimeout(KnConstants.READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Only 200 counts; any other status, even another 2xx, yields null without the body
			// being read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Disconnect runs on every path, including both early null returns.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
