/*
 * A dialog preference that picks a gray color with an alpha, using one bar for the gray level and
 * one for opacity, stored as a single ARGB int. Before the dialog opens, the default color is
 * chosen from the key prefix and the stored int seeds both bars. Every bar change repaints the
 * sample view from getColor, and a positive close persists that same value.
 */
package net.calsanor.android;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Grayscale and Opacity Preference.
 */
public class DoubleSeekBarGrayPreference extends DialogPreference {
	private SeekBar gray_;
	private SeekBar opacity_;
	/**
	 * Default when the key starts with neither prefix: alpha 0x88 and gray 0x00.
	 */
	private int defaultColor_ = 0x88000000;

	/** Constructor.
	 * @param context context
	 * @param attrs attributes
	 */
	public DoubleSeekBarGrayPreference(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/** {@inheritDoc} */
	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		// This runs each time the dialog is prepared; keys starting "sheet" or "font" take their
		// default from color resources.
		if(this.getKey().startsWith("sheet")) {
			defaultColor_ = this.getContext().getResources().getColor(R.color.back);
		} else if(this.getKey().startsWith("font")) {
			defaultColor_ = this.getContext().getResources().getColor(R.color.font);
		}
		final View view = LayoutInflater.from(this.getContext()).inflate(R.layout.double_seek_bar_gray_preference, null);
		builder.setView(view);

		final TextView sample = (TextView)view.findViewById(R.id.dsbg_sample);
		
		gray_ = (SeekBar)view.findViewById(R.id.dsbg_gray);
		gray_.setMax(0xff);
		// Only the lowest byte seeds the gray bar; e.g. stored 0x80FF4020 gives gray 0x20, so red
		// and green of a non-gray color are lost on save.
		gray_.setProgress(this.getPersistedInt(defaultColor_) & 0xff);
		gray_.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
				sample.setBackgroundColor(DoubleSeekBarGrayPreference.this.getColor());
			}
			public void onStartTrackingTouch(SeekBar seekBar) { }
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				sample.setBackgroundColor(DoubleSeekBarGrayPreference.this.getColor());
			}
		});
		
		opacity_ = (SeekBar)view.findViewById(R.id.dsbg_opacity);
		opacity_.setMax(0xff);
		// The shift keeps the sign, so the mask is needed: 0x88000000 >> 24 is 0xFFFFFF88, and
		// masking gives 0x88.
		opacity_.setProgress((this.getPersistedInt(defaultColor_) >> 24) & 0xff);
		opacity_.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
				sample.setBackgroundColor(DoubleSeekBarGrayPreference.this.getColor());
			}
			public void onStartTrackingTouch(SeekBar seekBar) { }
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				sample.setBackgroundColor(DoubleSeekBarGrayPreference.this.getColor());
			}
		});
		
		// Paints the sample once before any bar moves.
		sample.setBackgroundColor(this.getColor());

		super.onPrepareDialogBuilder(builder);
	}
	
	/** {@inheritDoc} */
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if(positiveResult) {
			// On a negative close the stored value is left as it was.
			this.persistInt(this.getColor());
		}
	}

	/** Builds an ARGB gray color from the opacity and gray seek bars. */
	protected int getColor() {
		// The bytes do not overlap, so adding them works like OR; e.g. opacity 0x88 and gray 0x40
		// give 0x88404040, a negative int when opacity is 0x80 or more.
		return 
				((opacity_.getProgress() & 0xff) << 24) + 
				((gray_.getProgress()    & 0xff) << 16) + 
				((gray_.getProgress()    & 0xff) << 8) + 
				(gray_.getProgress()    & 0xff);
	}

}
