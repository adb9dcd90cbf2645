package net.calsanor.android;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * 背景設定Preference(Portrait).
 */
public class BackgroundPreference extends Preference {
	/**
	 * コンストラクタ
	 * @param context context
	 */
	public BackgroundPreference(final Context context) {
		// The constructors only forward to Preference; the two-argument form is the one used when
		// inflating from preference XML.
		super(context);
	}

	/**
	 * コンストラクタ
	 * @param context context
	 * @param attrs attributes
	 */
	public BackgroundPreference(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * コンストラクタ
	 * @param context context
	 * @param attrs attributes
	 * @param defStyle default style
	 */
	public BackgroundPreference(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}
}
