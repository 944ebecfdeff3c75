// Stand-in for Google Play services' GeofencingEvent: reads back the transition that GeofencingApi.sendTransition sent.
package com.google.android.gms.location;

import android.content.Intent;
import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {
    static final String EXTRA_TRANSITION = "com.google.android.gms.location.stub.TRANSITION";
    static final String EXTRA_REQUEST_IDS = "com.google.android.gms.location.stub.REQUEST_IDS";

    private final int mTransition;
    private final String[] mRequestIds;

    private GeofencingEvent(int transition, String[] requestIds) {
        mTransition = transition;
        mRequestIds = requestIds;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        return new GeofencingEvent(intent.getIntExtra(EXTRA_TRANSITION, -1),
                intent.getStringArrayExtra(EXTRA_REQUEST_IDS));
    }

    public boolean hasError() {
        return mTransition == -1 || mRequestIds == null;
    }

    public int getGeofenceTransition() {
        return mTransition;
    }

    public List<Geofence> getTriggeringGeofences() {
        if (mRequestIds == null) {
            return null;
        }
        List<Geofence> geofences = new ArrayList<>();
        for (String requestId : mRequestIds) {
            Geofence registered = LocationServices.GeofencingApi.getRegisteredGeofences().get(requestId);
            // An id that is no longer registered still yields a Geofence built from its request id
            // alone, whereas Play services reads the triggering geofences from the intent itself.
            geofences.add(registered != null ? registered : new Geofence.Builder().setRequestId(requestId).build());
        }
        return geofences;
    }
}
