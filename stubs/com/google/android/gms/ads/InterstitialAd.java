// Stand-in for the Google Mobile Ads SDK's InterstitialAd: records the unit and request; no ad is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private final Context mContext;
    private String mAdUnitId;
    private AdRequest mRequest;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        mRequest = request;
    }

    public boolean isLoaded() {
        return false;
    }
}
