package net.calsanor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The host's part of a device: the app's data folder made at install, the system's crash
 * handler, and a start from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
	static final File DATA_DIR = new File("/data/data/net.calsanor.android");

	/** The system's default crash handler, which keeps the last crash it was handed. */
	static final Thread.UncaughtExceptionHandler SYSTEM_HANDLER = new Thread.UncaughtExceptionHandler() {
		public void uncaughtException(Thread t, Throwable e) {
			lastCrash = e;
		}
	};
	static Throwable lastCrash = null;

	@Before
	public void install() throws IOException {
		Thread.setDefaultUncaughtExceptionHandler(SYSTEM_HANDLER);
		lastCrash = null;
		deleteTree(DATA_DIR);
		DATA_DIR.mkdirs();
		// On a device the preferences are in the data folder; Robolectric keeps them in its own.
		File prefs = new File(app().getDataDir(), "shared_prefs");
		prefs.mkdirs();
		Files.createSymbolicLink(new File(DATA_DIR, "shared_prefs").toPath(), prefs.toPath());
	}

	static void deleteTree(File file) {
		if (file.isDirectory() && !Files.isSymbolicLink(file.toPath())) {
			for (File child : file.listFiles()) {
				deleteTree(child);
			}
		}
		file.delete();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity that the launcher intent of the manifest names. */
	@SuppressWarnings("unchecked")
	static ActivityController<Yatta> launch() throws ClassNotFoundException {
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return (ActivityController<Yatta>) Robolectric.buildActivity(c, intent).setup();
	}

	/** Starts the app and agrees to the terms of use. */
	static ActivityController<Yatta> launchAgreed() throws ClassNotFoundException {
		ActivityController<Yatta> controller = launch();
		AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
		if (null != terms && terms.isShowing()) {
			terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
		}
		return controller;
	}
}
