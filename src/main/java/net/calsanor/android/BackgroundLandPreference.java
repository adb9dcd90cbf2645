package net.calsanor.android;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * 背景設定Preference(Landscape).
 */
public class BackgroundLandPreference extends Preference {
	/**
	 * コンストラクタ
	 * @param context context
	 */
	public BackgroundLandPreference(final Context context) {
		// The three constructors only forward to Preference; the two-argument form is the one used
		// when inflating from preference XML.
		super(context);
	}

	/**
	 * コンストラクタ
	 * @param context context
	 * @param attrs attributes
	 */
	public BackgroundLandPreference(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * コンストラクタ
	 * @param context context
	 * @param attrs attributes
	 * @param defStyle default style
	 */
	public BackgroundLandPreference(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}
}
