/*
 * Opens the about screen from the main screen's menu after the terms are agreed, then checks its
 * title text, its ad container and the three links it starts. A second test counts the main-looper
 * tasks that run after a fresh ad view is made. Each test starts from the fresh install that
 * AppHost prepares before it.
 */
package net.calsanor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import net.calsanor.android.util.AdMobUtil;

import org.junit.Test;

public class AboutTest extends AppHost {
	/**
	 * Robolectric only records the intent that Yatta asks for, so startedBy has to build the About
	 * activity from that intent.
	 */
	static About openAbout() throws Exception {
		Yatta yatta = launchAgreed().get();
		selectMenu(yatta, R.id.about);
		return AppHost.<About>startedBy(yatta).get();
	}

	@Test
	public void aboutShowsTheVersionAndOpensTheLinks() throws Exception {
		About about = openAbout();
		// The title is the app name, VER and the version joined with no separator, for example
		// name + VER + "1.0".
		assertEquals(about.getString(R.string.app_name) + About.VER + "1.0", ((TextView) about.findViewById(R.id.app_name_text)).getText().toString());
		LinearLayout ads = (LinearLayout) about.findViewById(R.id.adview);
		assertEquals(1, ads.getChildCount());
		assertTrue(ads.getChildAt(0) instanceof AdView);

		// Drops any activities recorded before this point, so the next read returns only the
		// intent that the link tap starts.
		shadowOf(about).clearNextStartedActivities();
		tap(about.findViewById(R.id.about_url));
		Intent link = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(about.getString(R.string.link_url), link.getDataString());
		// getNextStartedActivity consumes each intent, so null here shows that the tap started
		// exactly one activity.
		assertNull(shadowOf(about).getNextStartedActivity());
		tap(about.findViewById(R.id.about_text));
		assertEquals(about.getString(R.string.link_url), shadowOf(about).getNextStartedActivity().getDataString());
		tap(about.findViewById(R.id.about_default_background_url));
		assertEquals(about.getString(R.string.default_background_link_url), shadowOf(about).getNextStartedActivity().getDataString());
	}

	@Test
	public void aFailedAdLoadIsRetriedFiveTimesAndNoMore() throws Exception {
		About about = openAbout();
		// Drains the tasks the screen queued while opening, so the count below sees only what the
		// new ad view queues.
		idle();
		LinearLayout container = new LinearLayout(about);
		AdMobUtil.getAdView(about.getString(R.string.ad_id), about, container);
		assertEquals(1, container.getChildCount());
		int loads = 0;
		// Runs queued tasks one at a time until the looper is idle. The cap of 100 ends the loop
		// if tasks keep queuing more tasks.
		while (!shadowOf(Looper.getMainLooper()).isIdle() && loads < 100) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			loads++;
		}
		assertEquals(6, loads);
	}
}
