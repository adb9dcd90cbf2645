/*
 * Drives the colour chooser through touches on its wheel and bars, opened either from the add-item
 * dialog or from the landscape background setting. It checks the preview colour, the result code
 * and what the chooser stores in the default preferences. ItemDialogTest shares touchWheel and
 * then reads the chosen colour back through the dialog's button.
 */
package net.calsanor.android;

import static net.calsanor.android.MainScreenTest.color;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class ColorChooserTest extends AppHost {
	/** Opens the chooser from the add-item dialog's colour button. */
	static ColorChooser openFromAddItem() throws Exception {
		Yatta yatta = launchAgreed().get();
		ItemDialogTest.addDialog(yatta, "").findViewById(R.id.add_item_dialog_item_color_button).performClick();
		return AppHost.<ColorChooser>startedBy(yatta).get();
	}

	/** Touches the wheel halfway out on its right: hue 270, saturation 0.5. */
	static void touchWheel(ColorChooser chooser) {
		View wheel = chooser.findViewById(R.id.colorchooser_image_view);
		// Three quarters of the width and half the height put the touch halfway between the centre
		// and the right edge. The assertions below expect hue 270 and saturation 0.5 there.
		touch(wheel, wheel.getWidth() * 3 / 4, wheel.getHeight() / 2);
	}

	/** Touches a bar at the given share of its width. */
	static void slide(View bar, float share) {
		// Maps the share onto the track between the paddings. With width 200 and paddings of 10,
		// share 0.5 lands at 10 + 0.5 * 180 = 100.
		touch(bar, bar.getPaddingLeft() + share * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()), bar.getHeight() / 2);
	}

	@Test
	public void wheelAndBarsSetThePreviewAndOkStoresIt() throws Exception {
		ColorChooser chooser = openFromAddItem();
		View preview = chooser.findViewById(R.id.colorchooser_color);
		assertEquals(Color.HSVToColor(ColorChooser.OPACITY_INIT, ColorChooser.PREF_HSV_INIT), color(preview));
		touchWheel(chooser);
		assertEquals(Color.HSVToColor(ColorChooser.OPACITY_INIT, new float[] { 270, 0.5f, 1 }), color(preview));
		// A touch at the corner, outside the wheel, must leave the preview as it was.
		touch(chooser.findViewById(R.id.colorchooser_image_view), 0, 0);
		assertEquals(Color.HSVToColor(ColorChooser.OPACITY_INIT, new float[] { 270, 0.5f, 1 }), color(preview));

		// Bar 1 at its far left gives value 0.1 rather than 0, as the expected colour shows.
		slide(chooser.findViewById(R.id.colorchooser_seek_bar1), 0);
		assertEquals(Color.HSVToColor(ColorChooser.OPACITY_INIT, new float[] { 270, 0.5f, 0.1f }), color(preview));
		slide(chooser.findViewById(R.id.colorchooser_seek_bar1), 0.5f);
		// Bar 2 at its far right gives full opacity, 255, which is why the chosen colour uses 255
		// and not OPACITY_INIT.
		slide(chooser.findViewById(R.id.colorchooser_seek_bar2), 1);
		int chosen = Color.HSVToColor(255, new float[] { 270, 0.5f, 0.5f });
		assertEquals(chosen, color(preview));

		tap(chooser.findViewById(R.id.colorchooser_ok));
		assertTrue(chooser.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		// The stored hue, saturation, value and opacity are read back and combined again, so the
		// check holds only if all four keys were written.
		float[] hsv = { prefs().getFloat(ColorChooser.PREF_HSV1, 0), prefs().getFloat(ColorChooser.PREF_HSV2, 0), prefs().getFloat(ColorChooser.PREF_HSV3, 0) };
		assertEquals(chosen, Color.HSVToColor(prefs().getInt(ColorChooser.PREF_OPACITY, 0), hsv));
	}

	@Test
	public void cancelStoresNothing() throws Exception {
		ColorChooser chooser = openFromAddItem();
		touchWheel(chooser);
		tap(chooser.findViewById(R.id.colorchooser_cancel));
		assertTrue(chooser.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
		assertFalse(prefs().contains(ColorChooser.PREF_HSV1));
	}

	@Test
	public void backgroundModeHasNoOpacityBarAndStaysOpaque() throws Exception {
		ActivityController<Yatta> main = launchAgreed();
		YattaPreference settings = SettingsTest.openSettings(main);
		SettingsTest.clickRow(settings, "bg_color_land");
		ColorChooser chooser = AppHost.<ColorChooser>startedBy(settings).get();
		// In background mode the layout has no opacity bar at all.
		assertNull(chooser.findViewById(R.id.colorchooser_seek_bar2));
		touchWheel(chooser);
		// The root's background shows the colour, and alpha 255 after a wheel touch shows that the
		// colour stays opaque.
		assertEquals(255, Color.alpha(color(chooser.findViewById(R.id.colorchooser_root))));
	}
}
