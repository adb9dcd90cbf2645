package net.calsanor.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;

/** 背景画像のデフォルトへ変更する(Portrait). */
public class DefaultBackgroundImagePreference extends Preference {
	/**
	 * コンストラクタ
	 * @param context context
	 * @param attrs attributes
	 * @param defStyle default style
	 */
	public DefaultBackgroundImagePreference(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * コンストラクタ
	 * @param context context
	 * @param attrs attributes
	 */
	public DefaultBackgroundImagePreference(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * コンストラクタ
	 * @param context context
	 */
	public DefaultBackgroundImagePreference(final Context context) {
		super(context);
	}

	/** {@inheritDoc} */
	@Override
	protected void onClick() {
		// Acts on a plain click with no dialog; the key is fixed, not this preference's own key.
		final SharedPreferences.Editor editor = this.getEditor();
		// Removing the key, rather than writing a value, makes readers of "background" get their
		// own default.
		editor.remove("background");
		editor.commit();
	}
}
