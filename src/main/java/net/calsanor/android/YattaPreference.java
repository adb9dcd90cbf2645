/*
 * Loads the preference screen and opens other activities for the entries that need them: a color
 * chooser for the portrait and landscape background colors, and an image picker for the portrait
 * and landscape background images. onActivityResult maps each request code back to its preference
 * key and writes the result under that key. It fills the backup and restore summaries with the
 * external storage path.
 */
package net.calsanor.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;

/**
 * Preferences Activity.
 */
public class YattaPreference extends PreferenceActivity {
	/**
	 * These request codes link each started activity to the key its result is saved under.
	 */
	private static final int PICK_IMAGE = 1;
	private static final int PICK_IMAGE_LAND = 2;
	private static final int BG_COLOR_CHOOSER = 3;
	private static final int BG_COLOR_CHOOSER_LAND = 4;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preference);

		// Announce backup and restore directory.
		{
			Preference pref = findPreference("backup");
			String s = getString(R.string.backup_summary);
			// Only the first "%1" in the summary is replaced with the storage path.
			s = s.replaceFirst("%1", Environment.getExternalStorageDirectory()
					.getAbsolutePath());
			pref.setSummary(s);
		}
		{
			Preference pref = findPreference("restore");
			String s = getString(R.string.restore_summary);
			s = s.replaceFirst("%1", Environment.getExternalStorageDirectory()
					.getAbsolutePath());
			pref.setSummary(s);
		}
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen prefScreen,
			Preference pref) {
		boolean retVal = true;

		if (pref instanceof BgColorChooserPreference) {
			Intent intent = new Intent(this, ColorChooser.class);
			intent.putExtra(ColorChooser.COLOR_CHOOSER_BG_MODE, true);
			// The request code tells the result handler whether to save the portrait or the
			// landscape color.
			startActivityForResult(intent, BG_COLOR_CHOOSER);
		} else if (pref instanceof BgColorLandChooserPreference) {
			Intent intent = new Intent(this, ColorChooser.class);
			intent.putExtra(ColorChooser.COLOR_CHOOSER_BG_MODE, true);
			startActivityForResult(intent, BG_COLOR_CHOOSER_LAND);
		} else {
			// -1 means the clicked preference is not an image preference, so default handling
			// applies.
			int type = -1;
			if (pref instanceof BackgroundPreference) {
				type = PICK_IMAGE;
			} else if (pref instanceof BackgroundLandPreference) {
				type = PICK_IMAGE_LAND;
			}

			if (type != -1) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				try {
					// If no app can pick images, the error is logged and the click is reported as
					// unhandled.
					startActivityForResult(intent, type);
				} catch (ActivityNotFoundException e) {
					Log.e("yattapref", "yattapref", e);
					retVal = false;
				}
			} else {
				retVal = super.onPreferenceTreeClick(prefScreen, pref);
			}
		}

		return retVal;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results store nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == BG_COLOR_CHOOSER
					|| requestCode == BG_COLOR_CHOOSER_LAND) {
				String key = null;
				if (requestCode == BG_COLOR_CHOOSER) {
					key = "bg_color";
				} else if (requestCode == BG_COLOR_CHOOSER_LAND) {
					key = "bg_color_land";
				}
				if (key != null) {
					// The color is not read from the returned intent; it is rebuilt from the HSV
					// and opacity values the chooser keeps in shared preferences, using its
					// initial values when none are stored.
					float[] hsv = { 1f, 1f, 1f };
					SharedPreferences prefs = PreferenceManager
							.getDefaultSharedPreferences(this);

					hsv[0] = prefs.getFloat(ColorChooser.PREF_HSV1,
							ColorChooser.PREF_HSV_INIT[0]);
					hsv[1] = prefs.getFloat(ColorChooser.PREF_HSV2,
							ColorChooser.PREF_HSV_INIT[1]);
					hsv[2] = prefs.getFloat(ColorChooser.PREF_HSV3,
							ColorChooser.PREF_HSV_INIT[2]);
					int opacity = prefs.getInt(ColorChooser.PREF_OPACITY, ColorChooser.OPACITY_INIT);
					// The opacity becomes the alpha channel of the packed ARGB int.
					int color = Color.HSVToColor(opacity, hsv);

					// Update BgColorChooserPreference.
					Preference p = findPreference(key);
					// The int is stored under the same key as the preference it belongs to.
					SharedPreferences.Editor editor = p.getEditor();
					editor.putInt(key, color);
					editor.commit();
				}
			} else {
				String key = null;
				{
					// Unknown request codes return without saving anything.
					if (requestCode == PICK_IMAGE) {
						// Sets background for portrait.
						key = "background";
					} else if (requestCode == PICK_IMAGE_LAND) {
						// Sets background for landscape.
						key = "background_land";
					} else
						return;
				}

				Uri uri = data.getData();
				// A result with no URI stores nothing; otherwise the URI is saved as a string
				// under the background key.
				if (uri != null) {
					String s = uri.toString();

					// Update BackgroundPreference.
					Preference p = findPreference(key);
					SharedPreferences.Editor editor = p.getEditor();
					editor.putString(key, s);
					editor.commit();
				}
			}
		}
	}
}
