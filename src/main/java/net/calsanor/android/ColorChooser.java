/*
 * Lets the user pick a color as hue, saturation and value plus opacity, kept in the default
 * SharedPreferences. ColorChooserImageView writes hue and saturation into hsv_, the brightness bar
 * sets value and, outside bg mode, the opacity bar sets alpha; each change repaints colorPreview_.
 * onResume loads the stored color and syncs the bars, so onCreate must have found the bars first.
 * OK saves and returns RESULT_OK, while cancel returns RESULT_CANCELED without saving.
 */
package net.calsanor.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;

/** カラーチューザ. */
public class ColorChooser extends Activity {
	
	// 背景モードか否か
	/**
	 * Key for {@link Intent#getBooleanExtra(String, boolean)}.
	 * If true, terminal's background color is chosen.
	 */
	public static final String COLOR_CHOOSER_BG_MODE = "COLOR_CHOOSER_BG_MODE";
	
	/**
	 * The HSV keys are "pref.hsv1" to "pref.hsv3", while PREF_OPACITY is "opacity" with no prefix.
	 */
	public static final String PREF      = "pref";
	public static final String PREF_HSV1 = PREF + ".hsv1";
	public static final String PREF_HSV2 = PREF + ".hsv2";
	public static final String PREF_HSV3 = PREF + ".hsv3";
	public static final String PREF_OPACITY = "opacity";
	// 青系？
	public static final float[] PREF_HSV_INIT = { 180.0f, 1.0f, 1.0f };

	/**
	 * 178 of 255 is about 70%.
	 */
	public static final int OPACITY_INIT = 178; // 70%
	public static final int OPACITY_INIT_BG_MODE = 255; // 100%

	/**
	 * Public because ColorChooserImageView writes hue and saturation here directly; value comes
	 * from brightnessSeekBar_.
	 */
	public float [] hsv_ = new float[3];
	/**
	 * Alpha from 0 to 255, passed as the first argument of Color.HSVToColor.
	 */
	public int opacity_;

	private View colorPreview_ = null;
	private SeekBar brightnessSeekBar_ = null;
	private SeekBar opacitySeekBar_ = null;

	private Button okButton_ = null;
	private Button cancelButton_ = null;
	/**
	 * Handed to Yatta.setBgImage on each resume and replaced by what it returns.
	 */
	Bitmap bitmap_ = null;
	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Bg mode uses another layout and fixes opacity at 255; it has no opacity bar, so
		// opacitySeekBar_ stays null.
		final boolean bgMode = this.getIntent().getBooleanExtra(COLOR_CHOOSER_BG_MODE, false);
		if(bgMode) {
			this.setTitle(getText(R.string.setting_title));
			setContentView(R.layout.bgcolorchooser);
			this.colorPreview_ = findViewById(R.id.colorchooser_root);
		} else {
			this.setTitle(getText(R.string.setting_title));
			setContentView(R.layout.colorchooser);
			this.colorPreview_ = findViewById(R.id.colorchooser_color);
		}

		final ColorChooserImageView imageView = (ColorChooserImageView) findViewById(R.id.colorchooser_image_view);
		imageView.setColorView(this.colorPreview_);
		imageView.setActivity(this);

		// The brightness bar runs from 0 to 100 and maps to a value from 0.0 to 1.0.
		final float percent = 100.0f;

		this.brightnessSeekBar_ = (SeekBar) findViewById(R.id.colorchooser_seek_bar1);
		this.brightnessSeekBar_.setMax((int) (percent));
		this.brightnessSeekBar_.setProgress((int) (percent));
		brightnessSeekBar_.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) { }
			public void onStartTrackingTouch(SeekBar seekBar) { }
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
				// The fromTouch check keeps setProgress calls from updateMainColor from writing
				// back into hsv_.
				if (fromTouch) {
					hsv_[2] = progress / percent;
					// Value has a floor of 0.1: progress 5 gives 0.05, which is raised to 0.1,
					// though the bar itself stays at 5.
					if(hsv_[2] < 0.1f) {
						hsv_[2] = 0.1f;
					}
					colorPreview_.setBackgroundColor(Color.HSVToColor(opacity_, hsv_));
				}
			}
		});

		final int opacityMax = 255;
		
		if(bgMode) {
			this.opacity_ = opacityMax;
		} else {
			// The bar starts at 255, but load in onResume then moves it to the stored opacity.
			this.opacitySeekBar_ = (SeekBar) findViewById(R.id.colorchooser_seek_bar2);
			this.opacitySeekBar_.setMax(opacityMax);
			this.opacitySeekBar_.setProgress(opacityMax);
			opacitySeekBar_.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onStopTrackingTouch(SeekBar seekBar) { }
				public void onStartTrackingTouch(SeekBar seekBar) { }
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
					if (fromTouch) {
						opacity_ = progress;
						colorPreview_.setBackgroundColor(Color.HSVToColor(opacity_, hsv_));
					}
				}
			});
		}

		this.okButton_ = (Button) findViewById(R.id.colorchooser_ok);
		// No action is checked here, so the first touch event on the button saves and finishes.
		this.okButton_.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Saving comes before finish, so the caller can read the new preferences once the
				// result arrives.
				save();
				Intent intent = new Intent();
				ColorChooser.this.setResult(Activity.RESULT_OK, intent);

				finish();
				return true;
			}
		});

		this.cancelButton_ = (Button) findViewById(R.id.colorchooser_cancel);
		this.cancelButton_.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				Intent intent = new Intent();
				ColorChooser.this.setResult(Activity.RESULT_CANCELED, intent);

				finish();
				return true;
			}
		});
	}

	/** {@inheritDoc} */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/** {@inheritDoc} */
	@Override
	protected void onResume() {
		super.onResume();
		// load runs on every resume, so unsaved picks are reset from preferences whenever the
		// activity returns; it needs brightnessSeekBar_ from onCreate.
		this.load();
		// Runs after load, so the background is set after the stored color is shown.
		bitmap_ = Yatta.setBgImage(this,
				findViewById(R.id.colorchooser_root),
				(ImageView)findViewById(R.id.colorchooser_bg),
				bitmap_);
	}

	private void updateMainColor() {
		this.colorPreview_.setBackgroundColor(Color.HSVToColor(this.opacity_, this.hsv_));
		// The cast truncates; e.g. value 0.355 gives progress 35.
		this.brightnessSeekBar_.setProgress((int)(this.hsv_[2] * 100.0));
		if(null != opacitySeekBar_) {
			this.opacitySeekBar_.setProgress(this.opacity_);
		}
	}

	/** ロード. */
	public void load() {
		final SharedPreferences sharedPrefs =
			PreferenceManager.getDefaultSharedPreferences(this);
		this.hsv_[0] = sharedPrefs.getFloat(PREF_HSV1, PREF_HSV_INIT[0]);
		this.hsv_[1] = sharedPrefs.getFloat(PREF_HSV2, PREF_HSV_INIT[1]);
		this.hsv_[2] = sharedPrefs.getFloat(PREF_HSV3, PREF_HSV_INIT[2]);

		// In bg mode any stored opacity is ignored and alpha is always 255.
		if(this.getIntent().getBooleanExtra(COLOR_CHOOSER_BG_MODE, false)) {
			this.opacity_ = OPACITY_INIT_BG_MODE;
		} else {
			this.opacity_ = sharedPrefs.getInt(PREF_OPACITY, OPACITY_INIT);
		}

		this.updateMainColor();
	}

	/** セーブ. */
	public void save() {
		final SharedPreferences sharedPrefs =
			PreferenceManager.getDefaultSharedPreferences(this);
		final SharedPreferences.Editor editor = sharedPrefs.edit();

		editor.putFloat(PREF_HSV1, this.hsv_[0]);
		editor.putFloat(PREF_HSV2, this.hsv_[1]);
		editor.putFloat(PREF_HSV3, this.hsv_[2]);
		editor.putInt(PREF_OPACITY, this.opacity_);

		// commit writes the values synchronously before save returns.
		editor.commit();
	}

	/**
	 * Opacity.
	 * @return opacity
	 */
	public int getOpacity() {
		return this.opacity_;
	}

	private boolean isSmallHeight() {
		final DisplayMetrics dm = new DisplayMetrics();
		final int small = 480;
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Density times height in pixels is compared with 480; e.g. density 1.0 and 400 pixels
		// gives 400, which counts as small.
		return (dm.density * dm.heightPixels) < small;
	}
}
