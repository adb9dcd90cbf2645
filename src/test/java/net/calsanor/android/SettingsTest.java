/*
 * Drives the settings screen the way a user would and checks what each choice does to the stored
 * preferences and to the main screen. Each test launches the main screen, opens settings through
 * its menu with openSettings, works rows with clickRow and confirms dialogs with ok. The main
 * screen stays paused while settings are open, and each test calls main.resume() before checking
 * the table, colours or background so the main screen shows the new values. Backup and restore
 * tests also check the copied files and the toast shown on failure.
 */
package net.calsanor.android;

import static net.calsanor.android.MainScreenTest.cell;
import static net.calsanor.android.MainScreenTest.color;
import static net.calsanor.android.MainScreenTest.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppHost {
	/** Opens the settings from the main screen's menu. */
	static YattaPreference openSettings(ActivityController<Yatta> main) throws Exception {
		selectMenu(main.get(), R.id.preference);
		// Pausing the main screen here is why every test calls main.resume() before it looks at
		// the main screen again.
		main.pause();
		// The settings activity is whatever the main screen started from the menu; idle then lets
		// its list of rows build before any row is clicked.
		YattaPreference settings = AppHost.<YattaPreference>startedBy(main.get()).get();
		idle();
		return settings;
	}

	/** Clicks the row of the preference with the given key, or of the given class. */
	static Preference clickRow(PreferenceActivity settings, String keyOrClass) {
		// Rows are matched by preference key first, then by the simple class name, so a preference
		// without a key, such as DefaultBackgroundImagePreference, can still be clicked.
		ListView list = settings.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Preference pref = (Preference) adapter.getItem(i);
			if (keyOrClass.equals(pref.getKey()) || keyOrClass.equals(pref.getClass().getSimpleName())) {
				// performItemClick needs a real row view, so one is built from the adapter for
				// position i; idle lets the dialog or activity that the click opens appear before
				// the caller goes on.
				list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
				idle();
				return pref;
			}
		}
		// Reaching here means no row matched, which fails the test with the name that was looked
		// for.
		throw new AssertionError("no row " + keyOrClass);
	}

	static void ok(Preference pref) {
		((DialogPreference) pref).getDialog().findViewById(android.R.id.button1).performClick();
		idle();
	}

	@Test
	public void displayRangeElapsedDaysAndHolidaysShapeTheTable() throws Exception {
		ActivityController<Yatta> main = launchAgreed();
		YattaPreference settings = openSettings(main);
		clickRow(settings, "display_range");
		// The test then checks that the stored range is Yatta.A_WEEK, which the assertion further
		// down matches with a header of seven day columns.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(8);
		clickRow(settings, "show_elapsed_days");
		clickRow(settings, "sunday");
		// After these clicks the header check below expects holidays on Monday and Saturday only.
		clickRow(settings, "monday");
		assertEquals(Yatta.A_WEEK, prefs().getString(Yatta.DISPLAY_RANGE, null));
		main.resume();

		Yatta yatta = main.get();
		TableRow header = row(yatta, R.id.right_table_header, 0);
		assertEquals(7, header.getChildCount());
		Calendar day = Calendar.getInstance();
		// The rightmost column is today; each step moves one column left and one day back, so a
		// range of 7 columns covers today and the six days before it.
		for (int i = header.getChildCount() - 1; 0 <= i; i--, day.add(Calendar.DATE, -1)) {
			int weekday = day.get(Calendar.DAY_OF_WEEK);
			boolean holiday = Calendar.MONDAY == weekday || Calendar.SATURDAY == weekday;
			assertEquals(yatta.getColor(holiday ? R.color.holiday_color : R.color.back), color(header.getChildAt(i)));
		}
		// The earlier click on show_elapsed_days leaves no elapsed-days view in the table.
		assertNull(yatta.findViewById(Yatta.ITEM_ELAPSED_DAYS_VIEWID));
	}

	@Test
	public void grayBarsSetTheSheetAndFontColours() throws Exception {
		ActivityController<Yatta> main = launchAgreed();
		YattaPreference settings = openSettings(main);
		Preference sheet = clickRow(settings, "sheet_color");
		AlertDialog dialog = (AlertDialog) ((DialogPreference) sheet).getDialog();
		((SeekBar) dialog.findViewById(R.id.dsbg_gray)).setProgress(0x40);
		((SeekBar) dialog.findViewById(R.id.dsbg_opacity)).setProgress(0xff);
		// A gray bar at 0x40 with opacity at 0xff gives alpha 0xff and 0x40 in each of red, green
		// and blue, so the sample shows 0xff404040.
		assertEquals(0xff404040, color(dialog.findViewById(R.id.dsbg_sample)));
		ok(sheet);
		Preference font = clickRow(settings, "font_color");
		dialog = (AlertDialog) ((DialogPreference) font).getDialog();
		// The font dialog's gray bar starts at the low byte of the default font colour.
		assertEquals(settings.getColor(R.color.font) & 0xff, ((SeekBar) dialog.findViewById(R.id.dsbg_gray)).getProgress());
		((SeekBar) dialog.findViewById(R.id.dsbg_gray)).setProgress(0xee);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// Cancelling the font dialog stores nothing, so the name keeps the default font colour
		// below while its background takes the sheet colour saved with ok.
		assertFalse(prefs().contains("font_color"));
		main.resume();

		TextView name = (TextView) main.get().findViewById(Yatta.ITEM_NAME_VIEWID);
		assertEquals(0xff404040, color(name));
		assertEquals(0xff404040, color(cell(main.get(), 0, 3)));
		assertEquals(settings.getColor(R.color.font), name.getCurrentTextColor());
	}

	@Test
	public void aPickedImageIsShownScaledUntilTheDefaultIsChosen() throws Exception {
		File image = new File(DATA_DIR, "picked.png");
		ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "png", image);
		ActivityController<Yatta> main = launchAgreed();
		YattaPreference settings = openSettings(main);
		clickRow(settings, "background");
		Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Handing the picker's result back to settings stores the image's file URI, which the
		// resumed main screen loads.
		shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		assertEquals(Uri.fromFile(image).toString(), prefs().getString(Yatta.BG_URI, null));
		main.resume();

		ImageView bg = (ImageView) main.get().findViewById(R.id.bg);
		BitmapDrawable shown = (BitmapDrawable) bg.getDrawable();
		// The 640 by 480 picture is shown at 320 by 240.
		assertEquals(320, shown.getBitmap().getWidth());
		assertEquals(240, shown.getBitmap().getHeight());

		main.pause();
		// Choosing the default background removes the stored URI; after resume the image view
		// holds a drawable with no bitmap and the view still has a background drawable.
		clickRow(settings, "DefaultBackgroundImagePreference");
		assertFalse(prefs().contains(Yatta.BG_URI));
		main.resume();
		assertNull(((BitmapDrawable) bg.getDrawable()).getBitmap());
		assertTrue(null != bg.getBackground());
	}

	@Test
	public void theFitModeScalesOrCutsTheImage() throws Exception {
		File image = new File(DATA_DIR, "picked.png");
		ImageIO.write(new BufferedImage(640, 300, BufferedImage.TYPE_INT_RGB), "png", image);
		prefs().edit().putString(Yatta.BG_URI, Uri.fromFile(image).toString()).commit();
		ActivityController<Yatta> main = launchAgreed();
		String[] modes = { "bg_fit_1", "bg_fit_2", "bg_fit_3" };
		// Each row holds the expected width and height for the mode at the same index, for the 640
		// by 300 image written above.
		int[][] sizes = { { 1003, 470 }, { 320, 470 }, { 320, 300 } };
		for (int i = 0; i < modes.length; i++) {
			main.pause();
			// The mode is stored while paused so that resume applies it; the mode name is the
			// assertion message, so a failure names the mode.
			prefs().edit().putString("bg_fit_mode", modes[i]).commit();
			main.resume();
			BitmapDrawable shown = (BitmapDrawable) ((ImageView) main.get().findViewById(R.id.bg)).getDrawable();
			assertEquals(modes[i], sizes[i][0], shown.getBitmap().getWidth());
			assertEquals(modes[i], sizes[i][1], shown.getBitmap().getHeight());
		}
	}

	@Test
	public void aBackgroundColourFromTheChooserIsStoredAndShown() throws Exception {
		ActivityController<Yatta> main = launchAgreed();
		YattaPreference settings = openSettings(main);
		clickRow(settings, "bg_color");
		ColorChooser chooser = AppHost.<ColorChooser>startedBy(settings).get();
		ColorChooserTest.touchWheel(chooser);
		tap(chooser.findViewById(R.id.colorchooser_ok));
		returnResult(chooser, settings);
		// The touch made by touchWheel selects hue 270, saturation 0.5 and full value with full
		// alpha; that colour is what gets stored and painted on the root view.
		int chosen = Color.HSVToColor(255, new float[] { 270, 0.5f, 1 });
		assertEquals(chosen, prefs().getInt(Yatta.BG_COLOR, 0));
		main.resume();
		assertEquals(chosen, color(main.get().findViewById(R.id.root)));
	}

	@Test
	public void backupCopiesTheDataAndRestoreBringsItBack() throws Exception {
		ActivityController<Yatta> main = launchAgreed();
		// Tapping a cell first gives the backup something to copy.
		tap(cell(main.get(), 0, 0));
		YattaPreference settings = openSettings(main);
		File external = Environment.getExternalStorageDirectory();
		assertTrue(settings.findPreference("backup").getSummary().toString().contains(external.getAbsolutePath()));
		ok(clickRow(settings, "backup"));
		for (String name : Yatta.BACKUP_FILE_NAMES) {
			// Each backup file is copied under a yatta folder in external storage by its base
			// name, byte for byte.
			File copy = new File(external, "yatta/" + new File(name).getName());
			assertArrayEquals(name, Files.readAllBytes(new File(name).toPath()), Files.readAllBytes(copy.toPath()));
		}
		assertNull(ShadowToast.getTextOfLatestToast());
		main.resume();
		tap(cell(main.get(), 0, 0));
		// After the second tap the cell's elapsed text is "-", which differs from what restore
		// should bring back.
		assertEquals("-", MainScreenTest.elapsed(main.get(), 0));

		settings = openSettings(main);
		// Changing show_elapsed_days after the backup lets the check after restore prove the
		// backed-up setting came back.
		clickRow(settings, "show_elapsed_days");
		ok(clickRow(settings, "restore"));
		// A finished restore closes the settings screen.
		assertTrue(settings.isFinishing());
		main.resume();
		assertTrue(prefs().getBoolean("show_elapsed_days", false));
		assertEquals("0", MainScreenTest.elapsed(main.get(), 0));
	}

	@Test
	public void aFailedRestoreSaysSoAndLaterMarksAreStillStored() throws Exception {
		ActivityController<Yatta> main = launchAgreed();
		tap(cell(main.get(), 0, 1));
		// No backup was written in this test, so restore fails and a failure toast is shown while
		// the tapped mark stays.
		ok(clickRow(openSettings(main), "restore"));
		main.resume();
		assertEquals(main.get().getString(R.string.restore_failed), ShadowToast.getTextOfLatestToast());
		assertEquals("1", MainScreenTest.elapsed(main.get(), 0));
		tap(cell(main.get(), 0, 0));
		main.pause().stop().destroy();
		// The mark tapped after the failed restore survives destroying and relaunching the main
		// screen.
		assertEquals("0", MainScreenTest.elapsed(launch().get(), 0));
	}

	@Test
	public void aBackupThatCannotBeWrittenSaysSo() throws Exception {
		ActivityController<Yatta> main = launchAgreed();
		// A plain file named yatta takes the name of the backup folder, so the backup cannot be
		// written.
		new File(Environment.getExternalStorageDirectory(), "yatta").createNewFile();
		ok(clickRow(openSettings(main), "backup"));
		assertEquals(main.get().getString(R.string.backup_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void seekBarPreferenceStoresItsBarOnOkOnly() throws Exception {
		YattaPreference settings = openSettings(launchAgreed());
		SeekBarPreference seek = new SeekBarPreference(settings, null);
		seek.setKey("seek");
		// The preference is added to the running screen; idle lets the list show its row before
		// clickRow searches for it.
		settings.getPreferenceScreen().addPreference(seek);
		idle();
		clickRow(settings, "seek");
		SeekBar bar = find(seek.getDialog().getWindow().getDecorView(), SeekBar.class);
		assertEquals(SeekBarPreference.DEFAULT_VALUE, bar.getProgress());
		bar.setProgress(200);
		((AlertDialog) seek.getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(prefs().contains("seek"));
		clickRow(settings, "seek");
		find(seek.getDialog().getWindow().getDecorView(), SeekBar.class).setProgress(200);
		ok(seek);
		assertEquals(200, prefs().getInt("seek", 0));
	}
}
