// Stand-in for Google Play services' Geofence: a circular region with an id; Builder makes a CircularRegion.
package com.google.android.gms.location;

public interface Geofence {
    int GEOFENCE_TRANSITION_ENTER = 1;
    int GEOFENCE_TRANSITION_EXIT = 2;
    long NEVER_EXPIRE = -1;

    String getRequestId();

    class Builder {
        private String mRequestId;
        private double mLatitude;
        private double mLongitude;
        private float mRadius;
        private int mTransitionTypes;

        public Builder setRequestId(String requestId) {
            mRequestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            mLatitude = latitude;
            mLongitude = longitude;
            mRadius = radius;
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            // The duration is dropped; the SDK removes a geofence once it expires.
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            mTransitionTypes = transitionTypes;
            return this;
        }

        /**
         * No checks are made here; the SDK's build throws when the request id or the region is
         * unset.
         */
        public Geofence build() {
            return new CircularRegion(mRequestId, mLatitude, mLongitude, mRadius, mTransitionTypes);
        }
    }

    /** What Builder builds; hosts read the region back through it. */
    final class CircularRegion implements Geofence {
        private final String mRequestId;
        private final double mLatitude;
        private final double mLongitude;
        private final float mRadius;
        private final int mTransitionTypes;

        CircularRegion(String requestId, double latitude, double longitude, float radius, int transitionTypes) {
            mRequestId = requestId;
            mLatitude = latitude;
            mLongitude = longitude;
            mRadius = radius;
            mTransitionTypes = transitionTypes;
        }

        @Override
        public String getRequestId() {
            return mRequestId;
        }

        public double getLatitude() {
            return mLatitude;
        }

        public double getLongitude() {
            return mLongitude;
        }

        public float getRadius() {
            return mRadius;
        }

        public int getTransitionTypes() {
            return mTransitionTypes;
        }
    }
}
