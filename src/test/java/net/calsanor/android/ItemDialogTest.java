/*
 * Drives the add and edit item dialogs of the main screen and checks the rows, names, colours and
 * elapsed-day texts they leave. Several tests destroy the activity and launch again to show that a
 * change was stored, not just shown. The helpers fetch dialogs through
 * ShadowAlertDialog.getLatestAlertDialog, so each must be called right after the action that shows
 * its dialog. Items are addressed by index, and their views are found by adding the index to
 * Yatta's view id bases.
 */
package net.calsanor.android;

import static net.calsanor.android.MainScreenTest.cell;
import static net.calsanor.android.MainScreenTest.color;
import static net.calsanor.android.MainScreenTest.elapsed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class ItemDialogTest extends AppHost {
	/**
	 * Opens the add dialog from the menu and types the name, leaving the dialog open for more
	 * clicks.
	 */
	static AlertDialog addDialog(Yatta yatta, String name) {
		selectMenu(yatta, R.id.add_item);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) dialog.findViewById(R.id.add_item_dialog_item_name)).setText(name);
		return dialog;
	}

	static void addItem(Yatta yatta, String name) {
		addDialog(yatta, name).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static AlertDialog editDialog(Yatta yatta, int item) {
		// Tapping the item's name view opens its edit dialog.
		tap(yatta.findViewById(Yatta.ITEM_NAME_VIEWID + item));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void ok(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static String name(Yatta yatta, int item) {
		return ((TextView) yatta.findViewById(Yatta.ITEM_NAME_VIEWID + item)).getText().toString();
	}

	static int rows(Yatta yatta) {
		// One row of the left table per item.
		return ((TableLayout) yatta.findViewById(R.id.left_table)).getChildCount();
	}

	@Test
	public void addItemTakesASampleNameAndTheChosenColour() throws Exception {
		ActivityController<Yatta> controller = launchAgreed();
		Yatta yatta = controller.get();
		AlertDialog dialog = addDialog(yatta, "");
		dialog.findViewById(R.id.add_item_dialog_item_sample).performClick();
		// The sample button opens a list dialog, and item 1 of that list is expected to fill in
		// "Reading".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle();
		assertEquals("Reading", ((TextView) dialog.findViewById(R.id.add_item_dialog_item_name)).getText().toString());

		View colorButton = dialog.findViewById(R.id.add_item_dialog_item_color_button);
		colorButton.performClick();
		ColorChooser chooser = AppHost.<ColorChooser>startedBy(yatta).get();
		ColorChooserTest.touchWheel(chooser);
		tap(chooser.findViewById(R.id.colorchooser_ok));
		// Robolectric does not deliver activity results on its own, so the chooser's result is
		// handed back to Yatta here, before the button's colour is checked.
		returnResult(chooser, yatta);
		int chosen = Color.HSVToColor(ColorChooser.OPACITY_INIT, new float[] { 270, 0.5f, 1 });
		// The button's first layer carries the chosen colour as a multiply filter.
		assertEquals(new PorterDuffColorFilter(chosen, PorterDuff.Mode.MULTIPLY), ((LayerDrawable) colorButton.getBackground()).getDrawable(0).getColorFilter());

		ok(dialog);
		// The initial item plus the new one make two rows, with the new one at index 1.
		assertEquals(2, rows(yatta));
		assertEquals("Reading", name(yatta, 1));
		// Marks today for the new item so that its cell shows the item colour.
		tap(cell(yatta, 1, 0));
		assertEquals(chosen, color(cell(yatta, 1, 0)));
		controller.pause().stop().destroy();

		yatta = launch().get();
		assertEquals("Reading", name(yatta, 1));
		assertEquals(chosen, color(cell(yatta, 1, 0)));
	}

	@Test
	public void anEmptyNameOrOneWithACommaAddsNothing() throws Exception {
		Yatta yatta = launchAgreed().get();
		// An empty name and a name containing a comma are both rejected, so only the initial row
		// remains.
		addItem(yatta, "");
		assertEquals(1, rows(yatta));
		addItem(yatta, "Read, write");
		assertEquals(1, rows(yatta));
	}

	@Test
	public void editRenamesAndMovesAnItemWithItsMarks() throws Exception {
		ActivityController<Yatta> controller = launchAgreed();
		Yatta yatta = controller.get();
		addItem(yatta, "Reading");
		// Marks today on the initial item at index 0, so the move below can be traced by its
		// elapsed text of 0.
		tap(cell(yatta, 0, 0));

		AlertDialog dialog = editDialog(yatta, 0);
		((TextView) dialog.findViewById(R.id.edit_item_dialog_item_name)).setText("Running");
		TextView index = (TextView) dialog.findViewById(R.id.edit_item_dialog_index);
		View minus = dialog.findViewById(R.id.edit_item_dialog_minus_index);
		View plus = dialog.findViewById(R.id.edit_item_dialog_plus_index);
		// The minus press leaves the index at 1, and two plus presses from 1 end at 2. The index
		// therefore stops at the item count, and index 2 sends the item to the second row.
		minus.performClick();
		assertEquals("1", index.getText().toString());
		plus.performClick();
		plus.performClick();
		assertEquals("2", index.getText().toString());
		ok(dialog);

		// The renamed item moved to row 1 and took its mark along, while the item now at row 0
		// shows no marks.
		assertEquals("Reading", name(yatta, 0));
		assertEquals("Running", name(yatta, 1));
		assertEquals("0", elapsed(yatta, 1));
		assertEquals("-", elapsed(yatta, 0));
		controller.pause().stop().destroy();

		yatta = launch().get();
		assertEquals(2, rows(yatta));
		assertEquals("Running", name(yatta, 1));
		assertEquals("0", elapsed(yatta, 1));
	}

	@Test
	public void anEmptyCommaOrTakenNameChangesNothing() throws Exception {
		Yatta yatta = launchAgreed().get();
		addItem(yatta, "Reading");
		tap(cell(yatta, 0, 0));
		// An empty name, a name containing a comma, and the initial item's name, which is already
		// taken, must each leave item 1 unchanged.
		for (String name : new String[] { "", "Read, write", yatta.getString(R.string.item_name_init) }) {
			AlertDialog dialog = editDialog(yatta, 1);
			((TextView) dialog.findViewById(R.id.edit_item_dialog_item_name)).setText(name);
			ok(dialog);
			assertEquals("Reading", name(yatta, 1));
		}
		// The mark on item 0 survives all three rejected edits.
		assertEquals("0", elapsed(yatta, 0));
	}

	@Test
	public void removeDropsTheItemOnceConfirmed() throws Exception {
		ActivityController<Yatta> controller = launchAgreed();
		Yatta yatta = controller.get();
		addItem(yatta, "Reading");
		AlertDialog dialog = editDialog(yatta, 0);
		dialog.findViewById(R.id.edit_item_dialog_remove).performClick();
		// The remove button asks for confirmation, and confirming both removes the item and closes
		// the edit dialog.
		ok(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(dialog.isShowing());
		assertEquals(1, rows(yatta));
		// The initial item at index 0 was removed, so Reading moved up to index 0.
		assertEquals("Reading", name(yatta, 0));
		controller.pause().stop().destroy();

		yatta = launch().get();
		assertEquals(1, rows(yatta));
		assertEquals("Reading", name(yatta, 0));
	}
}
