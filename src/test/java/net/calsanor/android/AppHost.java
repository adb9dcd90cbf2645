package net.calsanor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;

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

	/** Starts the activity that the intent names. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> start(Intent intent) throws ClassNotFoundException {
		Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup();
	}

	/** Starts the activity that the launcher intent of the manifest names. */
	static ActivityController<Yatta> launch() throws ClassNotFoundException {
		return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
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

	/** A touch of a finger at (x, y) of the view: down, then up. */
	static void touch(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	static void tap(View view) {
		touch(view, 1, 1);
	}

	/** The activity's options menu, as the action bar holds it. */
	static Menu optionsMenu(Activity activity) {
		idle();
		return find(activity.getWindow().getDecorView(), ActionMenuView.class).getMenu();
	}

	/** Selects an item of the options menu as a touch on it does. */
	static void selectMenu(Activity activity, int id) {
		optionsMenu(activity).performIdentifierAction(id, 0);
		idle();
	}

	/** The first view of the given type in the tree. */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (null != found) {
				return found;
			}
		}
		return null;
	}

	/** Starts the activity that the given one asked for last. */
	static <T extends Activity> ActivityController<T> startedBy(Activity activity) throws ClassNotFoundException {
		return start(shadowOf(activity).peekNextStartedActivity());
	}

	/** Hands the result of a finished activity back to the one that started it. */
	static void returnResult(Activity child, Activity parent) {
		Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
		shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		idle();
	}
}
