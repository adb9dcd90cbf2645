/*
 * Checks the main screen's table: the header of dates ending today with weekends tinted, marking
 * cells and their elapsed-day text, and the lock. It also checks the cell width buttons, the
 * scroll and date picker controls that move the header and the grid together, and the menu item
 * that hides the button bar. The helpers row, cell, color and elapsed read views by table and
 * index, and the other tests share them. Most tests destroy the activity and launch again to check
 * that a change was stored.
 */
package net.calsanor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends AppHost {
	/**
	 * In right_table, row i holds the cells of item i.
	 */
	static TableRow row(Yatta yatta, int table, int index) {
		return (TableRow) ((TableLayout) yatta.findViewById(table)).getChildAt(index);
	}

	/** The cell of an item for the day that lies daysAgo before today. */
	static View cell(Yatta yatta, int item, int daysAgo) {
		TableRow row = row(yatta, R.id.right_table, item);
		// The last child is today, so daysAgo 0 picks the last cell and daysAgo 1 the cell before
		// it.
		return row.getChildAt(row.getChildCount() - 1 - daysAgo);
	}

	static int color(View view) {
		// Casts the background to ColorDrawable, so it works only on views whose background is a
		// plain colour.
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	static String elapsed(Yatta yatta, int item) {
		// The tests expect "-" while an item has no marks, and otherwise the number of days since
		// its last mark.
		return ((TextView) yatta.findViewById(Yatta.ITEM_ELAPSED_DAYS_VIEWID + item)).getText().toString();
	}

	@Test
	public void tableShowsTheMonthEndingTodayWithHolidaysTinted() throws Exception {
		Yatta yatta = launchAgreed().get();
		TableRow header = row(yatta, R.id.right_table_header, 0);
		// Starts one month and one day before today. The loop adds a day before reading each
		// column, so the first column is one month ago and the last should be today.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.MONTH, -1);
		day.add(Calendar.DATE, -1);
		for (int i = 0; i < header.getChildCount(); i++) {
			day.add(Calendar.DATE, 1);
			TextView cell = (TextView) header.getChildAt(i);
			int dayOfMonth = day.get(Calendar.DAY_OF_MONTH);
			// The first of a month shows month/1, for example 3/1 for March, and any other day
			// shows only its number. Calendar.MONTH is zero-based, hence the +1.
			assertEquals(1 == dayOfMonth ? (day.get(Calendar.MONTH) + 1) + "/1" : "" + dayOfMonth, cell.getText().toString());
			int weekday = day.get(Calendar.DAY_OF_WEEK);
			// Saturday and Sunday take the holiday colour, and every other day takes the back
			// colour.
			boolean holiday = Calendar.SUNDAY == weekday || Calendar.SATURDAY == weekday;
			assertEquals(yatta.getColor(holiday ? R.color.holiday_color : R.color.back), color(cell));
		}
		// After the last column the counter has reached today's date, so the header ends today.
		assertEquals(Calendar.getInstance().get(Calendar.DATE), day.get(Calendar.DATE));
		String label = ((TextView) yatta.findViewById(Yatta.YEAR_MONTH_VIEW_ID)).getText().toString();
		assertTrue(label, label.contains(new SimpleDateFormat("yyyy").format(day.getTime())));
		assertEquals(1, ItemDialogTest.rows(yatta));
		assertEquals(yatta.getString(R.string.item_name_init), ItemDialogTest.name(yatta, 0));
		assertEquals("-", elapsed(yatta, 0));
	}

	@Test
	public void todayKeepsItsColumnWhenTheBaseDateWasInStandardTime() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// Standard time on the base date, 1 October 2008, and daylight saving time all year since.
		SimpleTimeZone summer = new SimpleTimeZone(0, "Summer", Calendar.JANUARY, 1, 0, 0, Calendar.DECEMBER, 31, 0, 86400000);
		summer.setStartYear(2009);
		TimeZone.setDefault(summer);
		// Reruns the first test under this zone and restores the real default zone even if it
		// fails, so later tests are not affected.
		try {
			tableShowsTheMonthEndingTodayWithHolidaysTinted();
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void markingADayIsStoredAndSurvivesARestart() throws Exception {
		ActivityController<Yatta> controller = launchAgreed();
		Yatta yatta = controller.get();
		int itemColor = Color.HSVToColor(ColorChooser.OPACITY_INIT, ColorChooser.PREF_HSV_INIT);
		// Marking yesterday gives elapsed 1, and marking today then brings it to 0.
		tap(cell(yatta, 0, 1));
		assertEquals(itemColor, color(cell(yatta, 0, 1)));
		assertEquals("1", elapsed(yatta, 0));
		tap(cell(yatta, 0, 0));
		assertEquals("0", elapsed(yatta, 0));
		// The marks must have been written to a non-empty yattadb.lg in the data folder.
		assertTrue(new File(DATA_DIR, "yattadb.lg").length() > 0);
		controller.pause().stop().destroy();

		yatta = launch().get();
		assertEquals(itemColor, color(cell(yatta, 0, 0)));
		assertEquals(itemColor, color(cell(yatta, 0, 1)));
		assertEquals(yatta.getColor(R.color.back), color(cell(yatta, 0, 2)));
		assertEquals("0", elapsed(yatta, 0));
		// Tapping a marked cell clears it. With only yesterday left marked, elapsed returns to 1.
		tap(cell(yatta, 0, 0));
		assertEquals(yatta.getColor(R.color.back), color(cell(yatta, 0, 0)));
		assertEquals("1", elapsed(yatta, 0));
	}

	@Test
	public void lockLeavesOnlyTodayChangeable() throws Exception {
		ActivityController<Yatta> controller = launchAgreed();
		Yatta yatta = controller.get();
		// The lock state is stored under pk_lock and comes back as the toggle's checked state on
		// the next launch.
		yatta.findViewById(R.id.lock).performClick();
		assertTrue(prefs().getBoolean(yatta.getString(R.string.pk_lock), false));
		// While locked, a tap on yesterday changes nothing, but today still takes a mark.
		tap(cell(yatta, 0, 1));
		assertEquals(yatta.getColor(R.color.back), color(cell(yatta, 0, 1)));
		tap(cell(yatta, 0, 0));
		assertEquals("0", elapsed(yatta, 0));
		controller.pause().stop().destroy();

		yatta = launch().get();
		assertTrue(((android.widget.ToggleButton) yatta.findViewById(R.id.lock)).isChecked());
		// Unlocking lets yesterday be marked again. Elapsed stays 0 because today is still marked.
		yatta.findViewById(R.id.lock).performClick();
		tap(cell(yatta, 0, 1));
		assertEquals("0", elapsed(yatta, 0));
		assertFalse(yatta.getColor(R.color.back) == color(cell(yatta, 0, 1)));
	}

	@Test
	public void cellWidthHalvesAndDoublesWithinBounds() throws Exception {
		Yatta yatta = launchAgreed().get();
		String key = yatta.getString(R.string.pk_cell_width);
		// Each thin press halves the stored width from 16, with a floor of 2, so the fourth press
		// stays at 2.
		int[] thinner = { 8, 4, 2, 2 };
		for (int width : thinner) {
			yatta.findViewById(R.id.thin).performClick();
			assertEquals(width, prefs().getInt(key, 0));
		}
		TableRow.LayoutParams params = (TableRow.LayoutParams) cell(yatta, 0, 3).getLayoutParams();
		assertEquals(2, params.width);
		// At width 2 the cells have no right margin, while at width 64 below they have a margin of
		// 1.
		assertEquals(0, params.rightMargin);
		assertEquals(2, row(yatta, R.id.right_table_header, 0).getChildAt(0).getLayoutParams().width);
		// Each thicken press doubles the width from 2, with a ceiling of 64, so the last press
		// stays at 64.
		int[] thicker = { 4, 8, 16, 32, 64, 64 };
		for (int width : thicker) {
			yatta.findViewById(R.id.thicken).performClick();
			assertEquals(width, prefs().getInt(key, 0));
		}
		params = (TableRow.LayoutParams) cell(yatta, 0, 3).getLayoutParams();
		assertEquals(64, params.width);
		assertEquals(1, params.rightMargin);
	}

	@Test
	public void datePickerScrollsHeaderAndGridToTheDate() throws Exception {
		// The three-month range makes the table wider than the screen. The launch scrolls it to
		// the end, so the scroll x is positive.
		prefs().edit().putString(Yatta.DISPLAY_RANGE, Yatta.THREE_MONTHS).commit();
		Yatta yatta = launchAgreed().get();
		TableRow header = row(yatta, R.id.right_table_header, 0);
		Calendar lastMonth = Calendar.getInstance();
		lastMonth.add(Calendar.DATE, -lastMonth.get(Calendar.DAY_OF_MONTH));
		// The column of the last day of last month: today is the last column, and stepping back by
		// today's day of the month lands there, for example 5 columns back on the 5th.
		int column = header.getChildCount() - 1 - Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		View headerScroll = yatta.findViewById(R.id.right_scroll_header);
		View gridScroll = yatta.findViewById(R.id.right_scroll);
		int end = headerScroll.getScrollX();
		assertTrue(0 < end);
		yatta.findViewById(R.id.scroll_left).performClick();
		idle();
		assertTrue(headerScroll.getScrollX() < end);
		// The grid follows the header to the same scroll x.
		assertEquals(headerScroll.getScrollX(), gridScroll.getScrollX());
		yatta.findViewById(R.id.scroll_right_end).performClick();
		idle();
		assertEquals(end, gridScroll.getScrollX());

		yatta.findViewById(R.id.datepicker).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(lastMonth.get(Calendar.YEAR), lastMonth.get(Calendar.MONTH), lastMonth.get(Calendar.DATE));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		// At the default width each column is 16 pixels plus a 1-pixel margin, so column c starts
		// at c * 17.
		int x = column * (16 + 1);
		assertEquals(x, headerScroll.getScrollX());
		assertEquals(x, gridScroll.getScrollX());
		String label = ((TextView) yatta.findViewById(Yatta.YEAR_MONTH_VIEW_ID)).getText().toString();
		// The label now shows the month of the picked date.
		assertTrue(label, label.contains(new SimpleDateFormat("MMM").format(lastMonth.getTime())));
	}

	@Test
	public void buttonBarIsHiddenAndShownFromTheMenu() throws Exception {
		ActivityController<Yatta> controller = launchAgreed();
		Yatta yatta = controller.get();
		MenuItem item = optionsMenu(yatta).findItem(R.id.switch_button);
		assertEquals(yatta.getString(R.string.hide_buttons), item.getTitle());
		selectMenu(yatta, R.id.switch_button);
		View bottoms = yatta.findViewById(R.id.bottoms);
		// Hiding makes the bar invisible with zero height, and the menu title switches to the
		// offer to show the buttons again.
		assertEquals(View.INVISIBLE, bottoms.getVisibility());
		assertEquals(0, bottoms.getLayoutParams().height);
		assertEquals(yatta.getString(R.string.show_buttons), item.getTitle());
		controller.pause().stop().destroy();

		yatta = launch().get();
		assertEquals(View.INVISIBLE, yatta.findViewById(R.id.bottoms).getVisibility());
		item = optionsMenu(yatta).findItem(R.id.switch_button);
		assertEquals(yatta.getString(R.string.show_buttons), item.getTitle());
		selectMenu(yatta, R.id.switch_button);
		assertEquals(View.VISIBLE, yatta.findViewById(R.id.bottoms).getVisibility());
		// Showing the bar again stores true under pk_show_buttons.
		assertTrue(prefs().getBoolean(yatta.getString(R.string.pk_show_buttons), false));
	}
}
