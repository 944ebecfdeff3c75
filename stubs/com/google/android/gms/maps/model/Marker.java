// Stand-in for Google Play services' Marker: a marker kept in its GoogleMap's marker list.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap mMap;
    /**
     * Position and title cannot change after creation, while Play services markers have
     * setPosition and setTitle.
     */
    private final LatLng mPosition;
    private final String mTitle;
    private final BitmapDescriptor mIcon;
    private String mSnippet;

    public Marker(GoogleMap map, MarkerOptions options) {
        mMap = map;
        mPosition = options.mPosition;
        mTitle = options.mTitle;
        mSnippet = options.mSnippet;
        mIcon = options.mIcon;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void setSnippet(String snippet) {
        mSnippet = snippet;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void remove() {
        mMap.getMarkers().remove(this);
    }
}
