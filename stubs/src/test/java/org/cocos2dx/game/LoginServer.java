/*
 * Stand-in for the game's login server, on 127.0.0.1. POST /api/login_check.php checks a login
 * from the posted content (uid, token): code 0 with open_id, sid, sign and ext, or code 1 and a
 * reason when either is empty. GET /files/<name> serves the files of a folder (hot-update zips,
 * hall APKs), 404 for a file it doesn't have.
 */
package org.cocos2dx.game;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class LoginServer {
	public static final String LOGIN_PATH = "/api/login_check.php";
	private static HttpServer server;
	static volatile File folder;

	/** Starts the server once; its port. */
	static synchronized int start(int port) throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext(LOGIN_PATH, LoginServer::login);
			server.createContext("/files/", LoginServer::file);
			server.start();
		}
		return server.getAddress().getPort();
	}

	private static void login(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		String body;
		try {
			JSONObject ret = new JSONObject();
			JSONObject content = new JSONObject(form.get("content"));
			String uid = content.optString("uid"), token = content.optString("token");
			if (uid.isEmpty() || token.isEmpty()) {
				ret.put("code", 1).put("reason", "uid and token are required");
			} else {
				String openId = form.get("channel") + "_" + sha1(form.get("game_id") + ":" + uid).substring(0, 16);
				String sid = UUID.randomUUID().toString();
				ret.put("code", 0).put("open_id", openId).put("sid", sid)
						.put("sign", sha1(openId + sid + token)).put("ext", uid);
			}
			body = ret.toString();
		} catch (Exception e) {
			body = "{\"code\":2,\"reason\":\"bad request\"}";
		}
		send(ex, 200, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void file(HttpExchange ex) throws IOException {
		File f = new File(folder, ex.getRequestURI().getPath().substring("/files/".length()));
		if (folder == null || !f.isFile()) {
			send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, Files.readAllBytes(f.toPath()));
		}
	}

	private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static String sha1(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
