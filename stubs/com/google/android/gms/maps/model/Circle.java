// Stand-in for Google Play services' Circle: a circle kept in its GoogleMap's circle list.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Circle {
    private final GoogleMap mMap;
    private final LatLng mCenter;
    private final int mFillColor;
    private double mRadius;

    public Circle(GoogleMap map, CircleOptions options) {
        mMap = map;
        mCenter = options.mCenter;
        mRadius = options.mRadius;
        // The stroke color and width from the options are dropped.
        mFillColor = options.mFillColor;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    public double getRadius() {
        return mRadius;
    }

    public void setRadius(double radius) {
        mRadius = radius;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public void remove() {
        mMap.getCircles().remove(this);
    }
}
