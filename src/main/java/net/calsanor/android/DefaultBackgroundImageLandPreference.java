package net.calsanor.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;

/** ランドスケープ背景画像をデフォルトへ戻す */
public class DefaultBackgroundImageLandPreference extends Preference {

	/**
	 * コンストラクタ
	 * @param context context
	 */
	public DefaultBackgroundImageLandPreference(final Context context) {
		super(context);
	}

	/**
	 * コンストラクタ
	 * @param context context
	 * @param attrs attributes
	 */
	public DefaultBackgroundImageLandPreference(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * コンストラクタ
	 * @param context context
	 * @param attrs attributes
	 * @param defStyle default style
	 */
	public DefaultBackgroundImageLandPreference(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	/** {@inheritDoc} */
	@Override
	protected void onClick() {
		// Acts on a plain click with no dialog; the key is fixed, not this preference's own key.
		final SharedPreferences.Editor editor = this.getEditor();
		// Removing the key, rather than writing a value, makes readers of "background_land" get
		// their own default.
		editor.remove("background_land");
		editor.commit();
	}
}
