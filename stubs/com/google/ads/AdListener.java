// Stand-in for the ad network's SDK: the ad network is not rebuilt here.
package com.google.ads;

/**
 * Told what became of an ad.
 */
public interface AdListener {
	void onDismissScreen(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

	void onLeaveApplication(Ad ad);

	void onPresentScreen(Ad ad);

	void onReceiveAd(Ad ad);
}
