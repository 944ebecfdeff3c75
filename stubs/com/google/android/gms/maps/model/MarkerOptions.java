// Stand-in for Google Play services' MarkerOptions: what a new Marker starts with.
package com.google.android.gms.maps.model;

/**
 * The real class also sets anchor, draggable, rotation and alpha.
 */
public final class MarkerOptions {
    LatLng mPosition;
    String mTitle;
    String mSnippet;
    BitmapDescriptor mIcon;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        mSnippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }
}
