/*
 * Tests GameHallManager through GameHost's script steps under Robolectric, checking the lines each
 * step prints. Before each test, setUp serves a fresh temporary folder at /files/ on the local
 * server and starts AppActivity. Each test drives the manager with "install" and "hall ..." steps,
 * then compares the returned lines.
 */
package org.cocos2dx.custom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.game.GameHost;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameHallManagerTest {
	/**
	 * Each test gets a new empty folder, so files written by one test never leak into another.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private GameHost host;

	@Before
	public void setUp() throws Exception {
		host = new GameHost();
		// The download test needs this: LoginServer answers 404 for /files/ until a folder is
		// served.
		host.serve(dir.getRoot());
		host.step("start");
	}

	@Test
	public void isInstalledAppOnlyForAnInstalledPackage() throws Exception {
		host.step("install com.example.hall");
		assertEquals("hall: isInstalledApp = true", host.step("hall installed com.example.hall").get(0));
		assertEquals("hall: isInstalledApp = false", host.step("hall installed com.example.other").get(0));
		// With no package word, GameHost passes an empty string, so this checks that an empty name
		// reports false.
		assertEquals("hall: isInstalledApp = false", host.step("hall installed").get(0));
	}

	@Test
	public void openAppStartsTheAppWithTheLoginExtras() throws Exception {
		// describe prints extras in sorted key order, and flattenToShortString shortens the class
		// to ".Main" because it shares the package's prefix.
		assertEquals(Arrays.asList("activity started: action=null package=null component=com.example.hall/.Main"
				+ " data=null type=null extras={ dbpath=/db ip=10.0.0.1 port=9000 sessionkey=key username=fisher }"),
				host.step("hall open com.example.hall com.example.hall.Main 10.0.0.1 9000 fisher key /db"));
	}

	@Test
	public void downloadAppSavesTheApkWithProgressThenInstallsIt() throws Exception {
		// The file is filled with a known byte so the final comparison proves the whole download
		// was saved intact.
		byte[] apk = new byte[5000];
		Arrays.fill(apk, (byte) 7);
		Files.write(new File(dir.getRoot(), "hall.apk").toPath(), apk);
		List<String> out = host.step("hall download http://127.0.0.1:" + host.port + "/files/hall.apk h.apk");
		// The first five lines must be progress reports that never go down. For example, "game <-
		// updateDownAppProgress(40, 0)" yields 40. A line that doesn't match the pattern makes
		// parseInt throw, which fails the test.
		for (int n = 0, last = 0; n < 5; n++) {
			int progress = Integer.parseInt(out.get(n).replaceAll("game <- updateDownAppProgress\\((\\d+), 0\\)", "$1"));
			assertTrue(progress >= last);
			last = progress;
		}
		assertEquals("game <- updateDownAppProgress(100, 0)", out.get(4));
		String install = out.get(5);
		assertTrue(install.matches("activity started: action=android.intent.action.VIEW package=null component=null"
				+ " data=file://\\S+/fishing/h.apk type=application/vnd.android.package-archive extras=\\{ }"));
		assertArrayEquals(apk, Files.readAllBytes(new File(install.split(" ")[5].substring(12)).toPath()));
	}
}
