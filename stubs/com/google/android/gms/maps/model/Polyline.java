// Stand-in for Google Play services' Polyline: a line kept in its GoogleMap's polyline list.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;
import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final GoogleMap mMap;
    private final List<LatLng> mPoints;
    private final int mColor;
    private final float mWidth;

    public Polyline(GoogleMap map, PolylineOptions options) {
        mMap = map;
        mPoints = new ArrayList<>(options.mPoints);
        mColor = options.mColor;
        // The geodesic flag from the options is dropped.
        mWidth = options.mWidth;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(mPoints);
    }

    public int getColor() {
        return mColor;
    }

    public float getWidth() {
        return mWidth;
    }

    public void remove() {
        mMap.getPolylines().remove(this);
    }
}
