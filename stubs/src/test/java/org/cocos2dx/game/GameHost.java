/*
 * The start: the Android host (Robolectric) launches AppActivity and plays the C++ game from a
 * script, -Dhost.script=FILE, one step a line (see README); when the app ends the process, it says so
 * and shows the alarm that is set. After each step it lets the main
 * thread and the background work run, then prints what the game and the player see. It first
 * starts the login-server stand-in on 127.0.0.1 at -Dhost.port (default 18080), serving the
 * script's folder, and points KnConstants.URL.LOGIN at it.
 */
package org.cocos2dx.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.downjoy.Downjoy;
import com.priteria.proxy.KnConstants;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.custom.GameHallManager;
import org.cocos2dx.custom.RongProxy;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameHost {
	public ActivityController<AppActivity> controller;
	public AppActivity activity;
	public final int port;
	private final Context app = RuntimeEnvironment.getApplication();
	private int calls = ShadowRongProxy.received.size(), toasts, dialogs, logs;

	public GameHost() throws Exception {
		port = LoginServer.start(Integer.getInteger("host.port", 18080));
		KnConstants.URL.LOGIN = "http://127.0.0.1:" + port + LoginServer.LOGIN_PATH;
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void play() throws Exception {
		File script = new File(System.getProperty("host.script"));
		serve(script.getAbsoluteFile().getParentFile());
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				System.out.println("host: the process ends (exit " + status + ")");
				ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(
						(AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
				if (alarm != null) {
					System.out.println("host: alarm set " + (alarm.triggerAtTime - ShadowSystem.currentTimeMillis())
							+ " ms ahead to start " + describe(shadowOf(alarm.operation).getSavedIntent()));
				}
			}
		});
		for (String line : Files.readAllLines(script.toPath())) {
			if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
				step(line.trim());
			}
		}
	}

	/** Serves the files of this folder at http://127.0.0.1:port/files/NAME. */
	public void serve(File folder) {
		LoginServer.folder = folder;
	}

	/** Runs one step of a script and returns what it printed. */
	public List<String> step(String line) throws Exception {
		System.out.println("> " + line);
		line = line.replace("$FILES", app.getFilesDir().getPath());
		String[] w = line.split(" ");
		List<String> out = new ArrayList<String>();
		if (line.startsWith("{")) {
			JSONObject json = new JSONObject(line);
			Map<String, Object> params = new HashMap<String, Object>();
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				params.put(key, json.get(key));
			}
			RongProxy.call(params);
		} else if (w[0].equals("start")) {
			controller = Robolectric.buildActivity(AppActivity.class).setup();
			activity = controller.get();
		} else if (w[0].equals("put")) {
			File to = new File(app.getFilesDir(), w[2]);
			to.getParentFile().mkdirs();
			Files.copy(new File(LoginServer.folder, w[1]).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} else if (w[0].equals("install")) {
			PackageInfo info = new PackageInfo();
			info.packageName = w[1];
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = w[1];
			shadowOf(app.getPackageManager()).installPackage(info);
		} else if (line.startsWith("hall installed")) {
			print(out, "hall: isInstalledApp = " + GameHallManager.isInstalledApp(activity, w.length > 2 ? w[2] : ""));
		} else if (line.startsWith("hall open")) {
			GameHallManager.openApp(activity, w[2], w[3], w[4], Integer.parseInt(w[5]), w[6], w[7], w[8]);
		} else if (line.startsWith("hall download")) {
			new GameHallManager(activity, 0).downloadApp(w[2], w[3]);
		} else if (line.equals("key back")) {
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (w[0].equals("type")) {
			find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, null)
					.setText(line.substring(5));
		} else if (w[0].equals("tap")) {
			find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, line.substring(4))
					.performClick();
		} else if (line.equals("downjoy logout")) {
			Downjoy.getInstance().logout(activity);
		} else if (line.equals("clipboard")) {
			print(out, "clipboard: " + ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText());
		} else if (line.equals("files")) {
			list(out, app.getFilesDir(), "files/");
			list(out, new File(Environment.getExternalStorageDirectory(), "fishing"), "fishing/");
		} else {
			throw new IllegalArgumentException("unknown step: " + line);
		}
		settle();
		return report(out);
	}

	/** Lets the main thread and the app's own background threads run until both rest, 8 s at most. */
	private void settle() throws InterruptedException {
		long end = System.currentTimeMillis() + 8000;
		for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = busy() ? 0 : quiet + 1;
		}
	}

	private static boolean busy() {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : t.getKey() == Thread.currentThread() ? new StackTraceElement[0] : t.getValue()) {
				if (frame.getClassName().startsWith("com.priteria.") || frame.getClassName().startsWith("org.cocos2dx.")) {
					return true;
				}
			}
		}
		return !shadowOf(Looper.getMainLooper()).isIdle();
	}

	private List<String> report(List<String> out) {
		while (calls < ShadowRongProxy.received.size()) {
			out.add("game <- " + ShadowRongProxy.received.get(calls++));
		}
		List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		while (toasts < shown.size()) {
			print(out, "toast: " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts++)), "text"));
		}
		List<Dialog> opened = ShadowDialog.getShownDialogs();
		while (dialogs < opened.size()) {
			AlertDialog d = (AlertDialog) opened.get(dialogs++);
			StringBuilder text = new StringBuilder("dialog: " + shadowOf(d).getTitle() + " | " + shadowOf(d).getMessage());
			for (int which = -1; which >= -3; which--) {
				if (d.getButton(which) != null && d.getButton(which).getText().length() > 0) {
					text.append(" [").append(d.getButton(which).getText()).append("]");
				}
			}
			print(out, text.toString());
		}
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			print(out, "activity started: " + describe(i));
		}
		List<ShadowLog.LogItem> items = ShadowLog.getLogs();
		while (logs < items.size()) {
			ShadowLog.LogItem item = items.get(logs++);
			if (item.tag.equals("SDKProxy") || item.tag.equals("Downjoy")) {
				print(out, "log " + item.tag + ": " + item.msg);
			}
		}
		return out;
	}

	private static String describe(Intent i) {
		StringBuilder text = new StringBuilder("action=" + i.getAction() + " package=" + i.getPackage()
				+ " component=" + (i.getComponent() == null ? null : i.getComponent().flattenToShortString())
				+ " data=" + i.getData() + " type=" + i.getType() + " extras={");
		if (i.getExtras() != null) {
			for (String key : new TreeSet<String>(i.getExtras().keySet())) {
				text.append(' ').append(key).append('=').append(i.getExtras().get(key));
			}
		}
		return text.append(" }").toString();
	}

	private static void list(List<String> out, File dir, String prefix) {
		File[] files = dir.listFiles();
		for (int n = 0; files != null && n < files.length; n++) {
			if (files[n].isDirectory()) {
				list(out, files[n], prefix + files[n].getName() + "/");
			} else {
				print(out, prefix + files[n].getName() + " " + files[n].length());
			}
		}
	}

	private static <T extends View> T find(View view, Class<T> type, String text) {
		if (type.isInstance(view) && (text == null || text.equals(((Button) view).getText().toString()))) {
			return type.cast(view);
		}
		for (int n = 0; view instanceof ViewGroup && n < ((ViewGroup) view).getChildCount(); n++) {
			T found = find(((ViewGroup) view).getChildAt(n), type, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void print(List<String> out, String line) {
		System.out.println(line);
		out.add(line);
	}
}
