/*
 * Checks the terms-of-use dialog that the first launch shows. Agreeing stores a preference and
 * leaves the main screen with its one initial item, while the negative button or back finishes the
 * activity. A second launch after agreeing shows no new dialog.
 */
package net.calsanor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class LaunchTest extends AppHost {
	@Test
	public void agreeingKeepsTheMainScreenAndIsNotAskedAgain() throws Exception {
		ActivityController<Yatta> controller = launch();
		AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(terms.isShowing());
		assertEquals(app().getString(R.string.terms_of_use_msg), shadowOf(terms).getMessage().toString());
		terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();

		Yatta yatta = controller.get();
		assertFalse(yatta.isFinishing());
		assertTrue(prefs().getBoolean(app().getString(R.string.pk_terms_of_use_agreed), false));
		assertEquals(app().getString(R.string.item_name_init), ItemDialogTest.name(yatta, 0));
		// Only the initial item exists, so there is no name view with index 1.
		assertNull(yatta.findViewById(Yatta.ITEM_NAME_VIEWID + 1));

		controller.pause().stop().destroy();
		launch();
		// The latest dialog is still the one from the first launch, so the second launch opened
		// none.
		assertSame(terms, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void disagreeingClosesTheApp() throws Exception {
		ActivityController<Yatta> controller = launch();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(controller.get().isFinishing());
		// Disagreeing must not store the agreement.
		assertFalse(prefs().getBoolean(app().getString(R.string.pk_terms_of_use_agreed), false));
	}

	@Test
	public void backOnTheTermsClosesTheApp() throws Exception {
		ActivityController<Yatta> controller = launch();
		// Back on the dialog finishes the activity, just as the negative button does.
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		idle();
		assertTrue(controller.get().isFinishing());
	}
}
