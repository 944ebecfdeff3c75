// Stand-in for the old Google AdMob SDK's InterstitialAd: no ad is received, so none is shown.
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {
    public InterstitialAd(Activity activity, String adUnitId) {
    }

    /**
     * Empty; the SDK's loadAd fetches an ad.
     */
    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void show() {
    }
}
