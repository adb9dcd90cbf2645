/*
 * Shows the about screen: the installed package's version is appended to the app name text, three
 * views open web pages in a browser when a touch ends, and an ad view is attached to the adview
 * layout. Only the first two link views share one URL; the third opens the default background
 * link.
 */
package net.calsanor.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.calsanor.android.util.AdMobUtil;

public class About extends Activity {
	/**
	 * Separator placed between the app name from the layout and the package's versionName.
	 */
	public static final String VER = " ver. ";

	/** アドビュー */
	RelativeLayout adView_ = null;

	/** {@inheritDoc} */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		TextView appText = (TextView) findViewById(R.id.app_name_text);
		// If getPackageInfo throws NameNotFoundException, the app name text stays exactly as the
		// layout set it, with no version.
		try {
			PackageInfo info =
					this.getPackageManager().getPackageInfo("net.calsanor.android", 0);
			// The version follows the layout's app name, e.g. versionName "1.2" shows "Yatta ver. 1.2".
			appText.setText(
					appText.getText() +
					VER +
					info.versionName
			);
		} catch (PackageManager.NameNotFoundException e) {
			// ignore
		}

		View textView = findViewById(R.id.about_text);
		textView.setOnTouchListener(new View.OnTouchListener() {
			// This runs for every touch event, and returning true consumes each one. Only the up
			// that ends a touch opens the link, as in the listeners below.
			public boolean onTouch(View v, MotionEvent event) {
				// The intent and its URL are built on every touch event, including the ones that
				// are not ACTION_UP and so go unused.
				final Intent intent =
					new Intent(Intent.ACTION_VIEW, Uri.parse((String) getText(R.string.link_url)));
				if (MotionEvent.ACTION_UP == event.getAction()) {
					startActivity(intent);
				}
				return true;
			}
		});

		// about_url opens the same link_url as about_text above.
		View vv = findViewById(R.id.about_url);
		vv.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				final Intent intent =
					new Intent(Intent.ACTION_VIEW, Uri.parse((String) getText(R.string.link_url)));
				if (MotionEvent.ACTION_UP == event.getAction()) {
					startActivity(intent);
				}
				return true;
			}
		});

		// vv is reused for the third view, which opens default_background_link_url instead.
		vv = findViewById(R.id.about_default_background_url);
		vv.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				final Intent intent =
					new Intent(Intent.ACTION_VIEW, Uri.parse((String) getText(R.string.default_background_link_url)));
				if (MotionEvent.ACTION_UP == event.getAction()) {
					startActivity(intent);
				}
				return true;
			}
		});

		// The null check lets a second call on this instance reuse the ad view held in adView_
		// rather than building another one.
		if(null == adView_) {
			adView_ = AdMobUtil.getAdView((String) getText(R.string.ad_id), this, (LinearLayout) findViewById(R.id.adview));
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void onResume() {
		super.onResume();
	}
}
