/*
 * Runs the game's hotdownload call under Robolectric through GameHost, which serves the temporary
 * folder at the host's port, and checks the HotResult JSON lines the game is sent. A good download
 * reports code 2 with the size, then code 1 progress lines whose percentnum never falls and ends
 * at 100, then code 0. It leaves the bytes in resources.zip under the files directory. Each
 * failure tested reports code 3.
 */
package com.priteria.proxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.cocos2dx.game.GameHost;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private GameHost host;

	@Before
	public void setUp() throws Exception {
		host = new GameHost();
		host.serve(dir.getRoot());
		host.step("start");
	}

	/** The HotResult codes that the game gets for this download. */
	private List<JSONObject> hotdownload(String url) throws Exception {
		List<JSONObject> results = new ArrayList<JSONObject>();
		for (String line : host.step("{\"method\":\"hotdownload\",\"new_url\":\"" + url + "\"}")) {
			if (line.startsWith("game <- HotResult(")) {
				// "game <- HotResult(" is 18 characters, so the substring drops that prefix and
				// the closing parenthesis, leaving the JSON.
				results.add(new JSONObject(line.substring(18, line.length() - 1)));
			}
		}
		return results;
	}

	@Test
	public void smallAndLargeZipsAreSavedWithProgress() throws Exception {
		// The sizes are 3000 bytes and 1200 * 1024 = 1228800 bytes; seeding Random with the size
		// makes each payload repeatable.
		for (int size : new int[] { 3000, 1200 * 1024 }) {
			byte[] zip = new byte[size];
			new Random(size).nextBytes(zip);
			Files.write(new File(dir.getRoot(), "r.zip").toPath(), zip);
			List<JSONObject> got = hotdownload("http://127.0.0.1:" + host.port + "/files/r.zip");
			assertEquals(2, got.get(0).getInt("code"));
			assertEquals(size, got.get(0).getInt("size"));
			// Only the middle lines are checked here, since the first is the size report and the
			// last the completion.
			for (int n = 1, last = 0; n < got.size() - 1; n++) {
				assertEquals(1, got.get(n).getInt("code"));
				assertTrue(got.get(n).getInt("percentnum") >= last);
				last = got.get(n).getInt("percentnum");
			}
			assertEquals(100, got.get(got.size() - 2).getInt("percentnum"));
			assertEquals(0, got.get(got.size() - 1).getInt("code"));
			assertArrayEquals(zip, Files.readAllBytes(new File(host.activity.getFilesDir(), "resources.zip").toPath()));
		}
	}

	@Test
	public void everyFailedDownloadReportsCode3() throws Exception {
		// An empty URL and a bare bracketed host must both fail before any progress is reported.
		assertEquals(3, hotdownload("").get(0).getInt("code"));
		assertEquals(3, hotdownload("[::1]").get(0).getInt("code"));
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				try (Socket s = server.accept()) {
					s.getInputStream().read(new byte[4096]);
					// Announces a 0x400 = 1024-byte chunk, sends three bytes and closes, so the
					// body ends early.
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\nzip".getBytes());
				} catch (IOException e) {
				}
			}).start();
			List<JSONObject> broken = hotdownload("127.0.0.1:" + server.getLocalPort() + "/r.zip");
			// Only the last result is checked, since lines may come before the cut-off is seen.
			assertEquals(3, broken.get(broken.size() - 1).getInt("code"));
		}
		assertEquals(3, hotdownload("http://127.0.0.1:" + host.port + "/files/missing.zip").get(0).getInt("code"));
		ConnectivityManager cm = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected mobile network on EDGE, and then no network at all, must each refuse the
		// download of a file that exists.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf((TelephonyManager) host.activity.getSystemService(Context.TELEPHONY_SERVICE))
				.setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
		assertEquals(3, hotdownload("http://127.0.0.1:" + host.port + "/files/r.zip").get(0).getInt("code"));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(3, hotdownload("http://127.0.0.1:" + host.port + "/files/r.zip").get(0).getInt("code"));
	}
}
