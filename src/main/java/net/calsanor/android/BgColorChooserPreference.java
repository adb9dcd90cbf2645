package net.calsanor.android;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * 背景色設定用Preference(Portrait).
 */
public class BgColorChooserPreference extends Preference {
	/**
	 * コンストラクタ
	 * @param context context
	 */
	public BgColorChooserPreference(final Context context) {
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
	public BgColorChooserPreference(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * コンストラクタ
	 * @param context context
	 * @param attrs attributes
	 */
	public BgColorChooserPreference(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
}
