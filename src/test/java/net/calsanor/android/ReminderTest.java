/*
 * Sets a reminder on the first item through its edit dialog. It then checks the alarm scheduled
 * once the main screen is paused, the notification posted when that alarm fires, and how switching
 * the reminder off or renaming the item changes the alarm. Times are built for today in local time
 * with today(), and one day is 86400000 ms. Alarms are read only after controller.pause, and each
 * test expects them to be scheduled by then.
 */
package net.calsanor.android;

import static net.calsanor.android.ItemDialogTest.editDialog;
import static net.calsanor.android.ItemDialogTest.ok;
import static net.calsanor.android.MainScreenTest.cell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

public class ReminderTest extends AppHost {
	static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
	}

	/** Switches the reminder of the first item on with the given interval and time. */
	static void setReminder(Yatta yatta, int interval, int hour, int minute) {
		AlertDialog dialog = editDialog(yatta, 0);
		// Checking the box enables the interval buttons, and each plus press raises the interval
		// by one.
		dialog.findViewById(R.id.edit_item_dialog_notification_check).performClick();
		assertTrue(dialog.findViewById(R.id.edit_item_dialog_plus_n_interval).isEnabled());
		for (int i = 0; i < interval; i++) {
			dialog.findViewById(R.id.edit_item_dialog_plus_n_interval).performClick();
		}
		dialog.findViewById(R.id.edit_item_dialog_edit_n_time).performClick();
		// The time button opens a picker, and its positive button writes the time into the dialog
		// as HH:mm.
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(String.format("%02d:%02d", hour, minute), ((TextView) dialog.findViewById(R.id.edit_item_dialog_n_time)).getText().toString());
		ok(dialog);
	}

	static long today(int hour, int minute) {
		Calendar cal = Calendar.getInstance();
		// Today at the given hour and minute, with seconds and milliseconds cleared so it matches
		// a whole-minute trigger.
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	@Test
	public void aReminderFiresIntervalPlusOneDaysAfterTheLastMarkAndIsCancelledWhenOff() throws Exception {
		ActivityController<Yatta> controller = launchAgreed();
		Yatta yatta = controller.get();
		// Marks today, so the item's last mark is today.
		tap(cell(yatta, 0, 0));
		setReminder(yatta, 2, 21, 30);
		controller.pause();

		List<ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
		assertEquals(1, scheduled.size());
		// With interval 2 and the last mark today, the trigger is today at 21:30 plus three days,
		// which is the interval plus one day.
		assertEquals(today(21, 30) + 3L * 86400000, scheduled.get(0).getTriggerAtMs());
		alarms().fireAlarm(scheduled.get(0));
		idle();
		// Firing the alarm posts one notification that names the item in its ticker text and opens
		// Yatta.
		List<Notification> posted = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("Yatta [Exercise]", posted.get(0).tickerText.toString());
		assertEquals(Yatta.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

		controller.resume();
		AlertDialog dialog = editDialog(yatta, 0);
		// Unchecking the box disables the interval buttons again, and after the next pause no
		// alarm is left.
		dialog.findViewById(R.id.edit_item_dialog_notification_check).performClick();
		assertFalse(dialog.findViewById(R.id.edit_item_dialog_plus_n_interval).isEnabled());
		ok(dialog);
		controller.pause();
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	@Test
	public void withoutMarksTheReminderComesAtTheNextTimeOfDay() throws Exception {
		ActivityController<Yatta> controller = launchAgreed();
		// With interval 0 at 00:00 and no marks, the trigger is today's midnight plus one day.
		setReminder(controller.get(), 0, 0, 0);
		controller.pause();
		assertEquals(today(0, 0) + 86400000L, alarms().getNextScheduledAlarm().getTriggerAtMs());
	}

	@Test
	public void renamingMovesTheReminderToTheNewName() throws Exception {
		ActivityController<Yatta> controller = launchAgreed();
		Yatta yatta = controller.get();
		setReminder(yatta, 0, 21, 30);
		controller.pause();
		alarms().getNextScheduledAlarm();
		controller.resume();
		AlertDialog dialog = editDialog(yatta, 0);
		((TextView) dialog.findViewById(R.id.edit_item_dialog_item_name)).setText("Running");
		ok(dialog);
		controller.pause();
		List<ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
		assertEquals(1, scheduled.size());
		// After the rename only one alarm is left, and its intent carries the new name as its
		// type.
		assertEquals("Running", shadowOf(scheduled.get(0).operation).getSavedIntent().getType());
	}
}
