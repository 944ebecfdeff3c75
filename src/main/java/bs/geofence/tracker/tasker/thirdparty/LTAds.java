/*
 * Creates an interstitial ad for the given activity and starts loading it.
 */
package bs.geofence.tracker.tasker.thirdparty;

import android.app.Activity;

import bs.geofence.tracker.tasker.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads the interstitial ad of a screen.
 */
public class LTAds {

    private final Activity mActivity;

    public LTAds(Activity activity) {
        mActivity = activity;
    }

    public void setAd() {
        // Each call builds a new interstitial with the unit id from resources and starts one ad
        // request.
        InterstitialAd interstitial = new InterstitialAd(mActivity);
        interstitial.setAdUnitId(mActivity.getString(R.string.interstitial_ad_unit_id));
        interstitial.loadAd(new AdRequest.Builder().build());
    }
}
