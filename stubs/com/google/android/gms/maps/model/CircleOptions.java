// Stand-in for Google Play services' CircleOptions: what a new Circle starts with.
package com.google.android.gms.maps.model;

/**
 * The real class also sets zIndex, visibility and clickability.
 */
public final class CircleOptions {
    LatLng mCenter;
    double mRadius;
    int mFillColor;
    int mStrokeColor = 0xff000000;
    float mStrokeWidth = 10;

    public CircleOptions center(LatLng center) {
        mCenter = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        mRadius = radius;
        return this;
    }

    public CircleOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }
}
