/*
 * Shows a dialog with a seek bar from 0 to 255, starting at the stored value, or at DEFAULT_VALUE
 * (136) when none is stored. Pressing OK stores the bar's position as this preference's int;
 * cancelling keeps the old value.
 */
package net.calsanor.android;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * DialogPreference containing a SeekBar.
 */
public class SeekBarPreference extends DialogPreference {
	public static final int DEFAULT_VALUE = 0x88;
	private Context context_;
	private SeekBar seekBar_;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		context_ = context;
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		LinearLayout layout = new LinearLayout(context_);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// The minimum width and padding are in pixels.
		layout.setMinimumWidth(400);
		layout.setPadding(20, 20, 20, 20);
		{
			seekBar_ = new SeekBar(context_);
			seekBar_.setMax(0xff);
			seekBar_.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			seekBar_.setProgress(getPersistedInt(DEFAULT_VALUE));
			layout.addView(seekBar_);
		}
		builder.setView(layout);
		super.onPrepareDialogBuilder(builder);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			// Only a positive close stores anything.
			persistInt(seekBar_.getProgress());
		}
	}
}
