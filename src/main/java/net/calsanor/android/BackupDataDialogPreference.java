/*
 * Shows a message dialog and, on a positive close, copies each path in Yatta.BACKUP_FILE_NAMES
 * into a "yatta" folder under external storage. Only the last name part of each path is kept for
 * the copy. The first exception stops the loop, shows a toast and logs the error; a negative close
 * copies nothing.
 */
package net.calsanor.android;

import android.content.Context;
import android.os.Environment;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import net.calsanor.android.util.FileUtility;

/**
 * バックアップを取得するためのダイアログを表示するための
 * {@link DialogPreference}クラスの子クラス.
 *
 */
public class BackupDataDialogPreference  extends DialogPreference {
	/**
	 * コンストラクタ.
	 * @param context context
	 * @param attrs attrs
	 * @param defStyle defStyle
	 */
	public BackupDataDialogPreference(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * コンストラクタ.
	 * @param context context
	 * @param attrs attrs
	 */
	public BackupDataDialogPreference(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 表示するビューを生成する. {@inheritDoc}
	 */
	@Override
	protected View onCreateDialogView() {
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// setMargins takes pixels, so these margins do not scale with screen density.
		params.setMargins(20, 15, 20, 15);

		TextView tv = new TextView(getContext());
		tv.setLayoutParams(params);
		tv.setText(getContext().getString(R.string.backup_msg));

		LinearLayout layout = new LinearLayout(getContext());
		layout.addView(tv);
		return layout;
	}

	/** {@inheritDoc} */
	@Override
	protected void onDialogClosed(final boolean positiveResult) {
		if(positiveResult) {
			try {
				File dir = new File(Environment.getExternalStorageDirectory(), "yatta");
				// The result of mkdirs is ignored; if the folder already exists it returns false
				// and copying still goes ahead.
				dir.mkdirs();
				for(String name : Yatta.BACKUP_FILE_NAMES) {
					// Each name is the source path; the copy is named by its last part, e.g.
					// "a/b/c.txt" goes to "yatta/c.txt", so two sources with the same last part
					// end up in one target file.
					File inside  = new File(name);
					File sdcard  = new File(
							Environment.getExternalStorageDirectory(),
							"yatta/" + inside.getName());
					FileUtility.copyFile(inside, sdcard);
				}
			} catch(Exception e) {
				// Files before the failing one stay copied and later ones are not tried.
				Toast.makeText(getContext(), R.string.backup_failed, Toast.LENGTH_LONG).show();
				Log.d("tpine", "tpine failed to backup.", e);
			}
		}
		// Runs on both positive and negative close.
		super.onDialogClosed(positiveResult);
	}
}
