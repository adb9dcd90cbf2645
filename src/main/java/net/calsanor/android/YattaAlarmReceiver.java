package net.calsanor.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class YattaAlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Yatta.ALARM_ACTION)) {
			String message = intent.getExtras().getString(Yatta.NOTIF_MESSAGE);

			String appName = context.getResources().getString(R.string.app_name);

			NotificationManager notMan = 
				(NotificationManager) 
				context.getSystemService(Context.NOTIFICATION_SERVICE);

			@SuppressWarnings("deprecation")
			Notification notif = new Notification(
					R.drawable.icon,
					appName+" ["+message+"]",
					System.currentTimeMillis());
			Intent launchIntent = new Intent(context, Yatta.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, 0);
			notif.setLatestEventInfo(context.getApplicationContext(), 
					message, // title
					"from "+appName,
					pendingIntent);
			// Prefer the tagged notify(String, int, Notification) when the platform has it.
			boolean notFound = true;
			try {
				// Looked up by reflection so the receiver still runs where this overload is
				// missing.
				Method m = notMan.getClass().getMethod("notify", String.class, int.class, Notification.class);
				if (m != null) {
					// The message is the tag with id 0, so a repeated message replaces its
					// notification instead of adding one.
					m.invoke(notMan, message, 0, notif);
				}
				// Reached only after invoke succeeds; any caught error leaves the fallback below
				// to run.
				notFound = false;
			} catch (SecurityException e) {
			} catch (NoSuchMethodException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			} catch (VerifyError e) {}
			if (notFound) {
				int id = hash(message.getBytes());
				notMan.notify(id, notif);
			}
		}
	}

	/**
	 * Builds a notification id from the length and the first and last bytes.
	 */
	int hash(byte[] bytes) {
		// Empty input gives 0. "abc" gives 3<<24 | 'a'<<16 | 'b'<<8 | 'c' = 0x03616263. Messages
		// that match in length and in those bytes share an id. Bytes are taken unsigned, 0 to 255.
		int id = 0;
		if (bytes.length != 0) {
			if (bytes.length == 1) {
				id = (bytes[0] & 0xFF) | 0x1000000;
			} else if (bytes.length == 2) {
				id = (bytes[0] & 0xFF) << 8 | 0x2000000 | (bytes[1] & 0xFF);
			} else {
				int lengthBits = bytes.length << 24;
				id = (bytes[0] & 0xFF) << 16 | lengthBits | (bytes[bytes.length - 2] & 0xFF) << 8 | (bytes[bytes.length - 1] & 0xFF);
			}
		}
		return id;
	}
}
