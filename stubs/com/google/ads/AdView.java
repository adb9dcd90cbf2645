// Stand-in for the ad network's SDK: the ad network is not rebuilt here. With no ad network to
// reach, every load fails with a network error, as on a device that is offline.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.widget.RelativeLayout;

/**
 * A banner that shows nothing.
 */
public class AdView extends RelativeLayout implements Ad {
	private AdListener listener_ = null;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
	}

	public void setAdListener(AdListener listener) {
		listener_ = listener;
	}

	/**
	 * Reports the failure to the listener after the current message.
	 */
	public void loadAd(AdRequest request) {
		new Handler().post(new Runnable() {
			public void run() {
				if (null != listener_) {
					listener_.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NETWORK_ERROR);
				}
			}
		});
	}
}
