// Stand-in for Google Play services' UiSettings: the map's gesture switches as plain booleans.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean mScrollGesturesEnabled = true;

    UiSettings() {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        mScrollGesturesEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        // Sets only the scroll switch; Play services sets every gesture.
        mScrollGesturesEnabled = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return mScrollGesturesEnabled;
    }
}
