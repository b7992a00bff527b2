/*
 * Starts the game's AppActivity under Robolectric through GameHost and checks start-up, lifecycle
 * forwarding, re-init, exit and restart. System.exit is trapped with a security manager that
 * throws, so exit paths show up as a SecurityException, and tearDown removes the trap after each
 * test.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.WindowManager;

import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.custom.RongProxy;
import org.cocos2dx.game.GameHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private GameHost host;

	@Before
	public void setUp() throws Exception {
		host = new GameHost();
		host.serve(dir.getRoot());
		// the game has not called init yet in this run
		ReflectionHelpers.setStaticField(RongProxy.class, "m_initReult", false);
	}

	@After
	public void tearDown() {
		System.setSecurityManager(null);
	}

	/** System.exit throws instead of ending the test run. */
	private static void trapExit() {
		// Every permission check passes so that only exit is affected; the exit status lands in
		// the exception message.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
	}

	@Test
	public void startLoadsTheHotUpdatedLibraryAndAnswersInitResult() throws Exception {
		Files.write(dir.newFile("lib.so").toPath(), "v2".getBytes());
		// The library is placed under its temporary name; start must replace libcocos2dcpp.so with
		// it, leaving one file listed.
		host.step("put lib.so resource/lib_tmpcocos2dcpp.so");
		assertTrue(host.step("start").contains("game <- initResult(18)"));
		// Start must also set keep-screen-on on the activity window.
		assertTrue((host.activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(Arrays.asList("files/resource/libcocos2dcpp.so 2"), host.step("files"));
	}

	@Test
	public void initLetsTheLifecycleReachDownjoy() throws Exception {
		host.step("start");
		host.controller.pause().resume();
		// Before init, the lifecycle must not reach Downjoy's log.
		assertTrue(host.step("clipboard").stream().noneMatch(l -> l.startsWith("log Downjoy")));
		host.step("{\"method\":\"init\"}");
		host.controller.pause().resume().pause().stop().destroy();
		// stop leaves no Downjoy line, so four lines follow the first clipboard entry.
		assertEquals(Arrays.asList("log Downjoy: pause", "log Downjoy: resume", "log Downjoy: pause",
				"log Downjoy: destroy"), host.step("clipboard").subList(1, 5));
	}

	@Test
	public void initChannelRunsDownjoyInitAgain() throws Exception {
		host.step("start");
		List<String> out = host.step("{\"method\":\"initchannel\"}");
		assertTrue(out.contains("game <- initResult(18)"));
		assertTrue(out.contains("log SDKProxy: 初始化 完成....."));
	}

	@Test
	public void exitAndBackShowDownjoysExitDialogWhoseConfirmEndsTheApp() throws Exception {
		host.step("start");
		assertTrue(host.step("key back").contains("dialog: 退出游戏 | 确定退出游戏吗? [退出] [取消]"));
		// Cancel must leave the activity running.
		host.step("tap 取消");
		assertFalse(host.activity.isFinishing());
		assertTrue(host.step("{\"method\":\"exit\"}").contains("dialog: 退出游戏 | 确定退出游戏吗? [退出] [取消]"));
		trapExit();
		// Confirming calls System.exit, seen as the trap's exception, and the activity is
		// finishing afterwards.
		assertThrows(SecurityException.class, () -> host.step("tap 退出"));
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void backOnChannel26BeforeLoginShowsTheExitDialogOnce() throws Exception {
		host.step("start");
		// KN_CHANNEL is changed in the shadow package info, where KnUtil's meta-data lookup reads
		// it.
		shadowOf(host.activity.getPackageManager()).getInternalMutablePackageInfo(host.activity.getPackageName())
				.applicationInfo.metaData.putString("KN_CHANNEL", "26");
		RongProxy.setLoginFlag(false);
		// Exactly one exit dialog must appear for a single back press.
		assertEquals(1, host.step("key back").stream().filter(l -> l.startsWith("dialog: 退出游戏")).count());
	}

	@Test
	public void restartSetsAnAlarmForAppActivityThenEnds() throws Exception {
		host.step("start");
		trapExit();
		assertThrows(SecurityException.class, () -> host.step("{\"method\":\"restart\"}"));
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) host.activity
				.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// The alarm is due 100 ms after the shadow clock's current time; exact equality holds
		// because Robolectric's clock does not advance on its own.
		assertEquals(ShadowSystem.currentTimeMillis() + 100, alarm.triggerAtTime);
		assertEquals(AppActivity.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}
}
