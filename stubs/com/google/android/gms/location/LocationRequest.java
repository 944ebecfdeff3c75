// Stand-in for Google Play services' LocationRequest: the fused provider it asks is a stand-in, so the priority changes nothing.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_LOW_POWER = 104;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        // The priority is ignored, unlike Play services, which stores it.
        return this;
    }
}
