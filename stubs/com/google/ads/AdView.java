// Stand-in for the old Google AdMob SDK's AdView: an empty banner view; no ad is served.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty; the SDK's loadAd fetches a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
