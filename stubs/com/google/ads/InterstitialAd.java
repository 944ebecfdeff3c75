// Stand-in for the old Google AdMob SDK's InterstitialAd: records the request; no ad is received, so none is shown.
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {
    private final Activity mActivity;
    private final String mAdUnitId;
    private AdRequest mRequest;
    private AdListener mListener;

    public InterstitialAd(Activity activity, String adUnitId) {
        mActivity = activity;
        mAdUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        mRequest = request;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void show() {
    }
}
