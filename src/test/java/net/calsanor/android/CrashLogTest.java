/*
 * Hands exceptions to the default crash handler that is in place after launch. It checks that the
 * handler writes the crash to error.txt in the data folder and passes it on to AppHost's system
 * handler. For an inflate error only, it also checks that the handler removes both background
 * images and shortens a week's range to three months.
 */
package net.calsanor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.InflateException;

import java.io.File;
import java.nio.file.Files;

import net.calsanor.android.util.FileOutputUncaughtExceptionHandler;

import org.junit.Test;

public class CrashLogTest extends AppHost {
	static final File ERROR_FILE = new File(DATA_DIR, "error.txt");

	/** Starts the app with background images and a week's range, then crashes it. */
	static void crash(Throwable e) throws Exception {
		prefs().edit().putString("background", "file:///a.png").putString("background_land", "file:///b.png")
				.putString(Yatta.DISPLAY_RANGE, Yatta.A_WEEK).commit();
		launchAgreed();
		// Launching replaces the SYSTEM_HANDLER that install set, so this must be the app's own
		// handler.
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof FileOutputUncaughtExceptionHandler);
		handler.uncaughtException(Thread.currentThread(), e);
		assertSame(e, lastCrash);
		String log = new String(Files.readAllBytes(ERROR_FILE.toPath()), "UTF-8");
		assertTrue(log, log.contains(e.getClass().getName() + ": " + e.getMessage()));
		// The log must hold the stack trace; its frames include this test class because the
		// exception was created here.
		assertTrue(log, log.contains("at net.calsanor.android.CrashLogTest"));
	}

	@Test
	public void anInflateErrorIsLoggedAndDropsTheBackgroundsAndTheLongRange() throws Exception {
		crash(new InflateException("broken layout"));
		assertFalse(prefs().contains("background"));
		assertFalse(prefs().contains("background_land"));
		assertEquals(Yatta.THREE_MONTHS, prefs().getString(Yatta.DISPLAY_RANGE, null));
	}

	@Test
	public void otherCrashesAreLoggedAndLeaveTheSettings() throws Exception {
		crash(new IllegalStateException("other"));
		assertTrue(prefs().contains("background"));
		assertEquals(Yatta.A_WEEK, prefs().getString(Yatta.DISPLAY_RANGE, null));
	}
}
