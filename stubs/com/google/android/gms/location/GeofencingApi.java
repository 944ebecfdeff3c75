// Stand-in for Google Play services' GeofencingApi: keeps the registered geofences; hosts fire transitions by hand.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeofencingApi {
    private final Map<String, Geofence> mGeofences = new LinkedHashMap<>();
    private final Map<String, PendingIntent> mPendingIntents = new LinkedHashMap<>();

    GeofencingApi() {
    }

    public PendingResult<Status> addGeofences(GoogleApiClient client, List<Geofence> geofences,
            PendingIntent pendingIntent) {
        for (Geofence geofence : geofences) {
            mGeofences.put(geofence.getRequestId(), geofence);
            mPendingIntents.put(geofence.getRequestId(), pendingIntent);
        }
        // Always succeeds with status code 0 and never checks the client or location permission,
        // unlike Play services, which can fail the request, for example when geofencing is not
        // available.
        return new PendingResult<>(new Status(0));
    }

    public PendingResult<Status> removeGeofences(GoogleApiClient client, List<String> requestIds) {
        for (String requestId : requestIds) {
            mGeofences.remove(requestId);
            mPendingIntents.remove(requestId);
        }
        return new PendingResult<>(new Status(0));
    }

    /** Host hook: the geofences registered now, by request id. */
    public Map<String, Geofence> getRegisteredGeofences() {
        return Collections.unmodifiableMap(mGeofences);
    }

    /** Host hook: sends the PendingIntent registered for these ids (they share one), as a transition of them. */
    public void sendTransition(Context context, int transition, String... requestIds) {
        for (String requestId : requestIds) {
            if (!mPendingIntents.containsKey(requestId)) {
                throw new IllegalArgumentException("Geofence not registered: " + requestId);
            }
        }
        PendingIntent pendingIntent = mPendingIntents.get(requestIds[0]);
        Intent fillIn = new Intent()
                .putExtra(GeofencingEvent.EXTRA_TRANSITION, transition)
                .putExtra(GeofencingEvent.EXTRA_REQUEST_IDS, requestIds);
        try {
            pendingIntent.send(context, 0, fillIn);
        } catch (PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
    }
}
