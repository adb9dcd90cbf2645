package net.calsanor.android;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * 背景色設定用Preference(Landscape)
 */
public class BgColorLandChooserPreference extends Preference {
	/**
	 * コンストラクタ
	 * @param context context
	 */
	public BgColorLandChooserPreference(final Context context) {
		// The constructors only forward to Preference; the two-argument form is the one used when
		// inflating from preference XML.
		super(context);
	}

	/**
	 * コンストラクタ
	 * @param context context
	 * @param attrs attributes
	 * @param defStyle default style
	 */
	public BgColorLandChooserPreference(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * コンストラクタ
	 * @param context context
	 * @param attrs attributes
	 */
	public BgColorLandChooserPreference(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
}
