package net.calsanor.android.util;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * Utility class of AdMob
 */
public class AdMobUtil {


    /**
     * Gets an Adview
     * @param pubId Publisher code of AdMob
     * @param activity Parent Activity
     * @param layout Layout the ad view is added to
     * @return Adview, or null on failure
     */
    public static RelativeLayout getAdView(String pubId, Activity activity, LinearLayout layout) {
        AdView adview = null;
        try {
            final AdRequest request = new AdRequest();
            adview = new AdView(activity, AdSize.BANNER, pubId);
            if (adview != null) {
                layout.addView(adview);
                adview.loadAd(request);

                // The listener needs a final reference to the view so it can reload it from inside
                // the anonymous class.
                final AdView adView = adview;
                adview.setAdListener(new AdListener() {
                    // Number of reload attempts after a failure
                    int retries_ = 0;
                    @Override
                    public void onDismissScreen(Ad ad) {
                    }
                    @Override
                    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
                        // The counter never resets on success, so each view retries at most five
                        // failed loads over its lifetime. Later failures are left alone.
                        if(retries_ < 5) {
                            // Each retry reuses the same request object.
                            adView.loadAd(request);
                            retries_++;
                        }
                    }
                    @Override
                    public void onLeaveApplication(Ad ad) {
                    }
                    @Override
                    public void onPresentScreen(Ad ad) {
                    }
                    @Override
                    public void onReceiveAd(Ad ad) {
                    }
                });
            }
        }
        catch(Exception ex) {
            // Any exception makes this return null, even if the view was already added to the
            // layout.
            Log.e("", "", ex);
            adview = null;
        }
        return adview;
    }
}
