/*
 * The host activity drives it: onCreateWrapper must run first to build the store and client, then
 * onresume and onPause connect and disconnect with the activity. Register and unregister calls
 * update SimpleGeofenceStore at once and queue the Play services request in mPendingAdds or
 * mPendingRemoves. sendPendingRequests flushes both queues when connected, otherwise starts a
 * connect whose onConnected flushes them. Transitions of registered geofences are delivered to
 * GeofenceTransitionReceiver.
 */
package bs.geofence.tracker.tasker.com.geofence.tracker.tasker;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stores places and registers their geofences with Play services. Requests made while the client
 * is not connected wait, and are sent once it connects.
 */
public class GeoFencingWraper implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * onConnectionFailed passes this code to the resolution screen and onActivityReuslt checks it,
     * so the host activity must forward its results there.
     */
    public static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    /**
     * Context for the store, the client, the PendingIntent and the resolution screen.
     */
    private final Activity mActivity;
    private SimpleGeofenceStore mPrefs;
    /**
     * Null until onCreateWrapper runs; every other method uses it.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Filled while disconnected and emptied only after its contents are sent.
     */
    private final List<Geofence> mPendingAdds = new ArrayList<Geofence>();
    private final List<String> mPendingRemoves = new ArrayList<String>();

    public GeoFencingWraper(Activity activity) {
        mActivity = activity;
    }

    public void onCreateWrapper() {
        mPrefs = new SimpleGeofenceStore(mActivity);
        mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    public SimpleGeofenceStore getmPrefs() {
        return mPrefs;
    }

    /** Stores the place under the id and registers its geofence. Longitude comes first. */
    public void onRegisterClicked(double longitude, double latitude, String id, int radius, String title,
                                  GeoFenceEvent enter, GeoFenceEvent exit) {
        // SimpleGeofence takes latitude first, so the two coordinates swap places here; the int
        // radius is widened to float.
        SimpleGeofence geofence = new SimpleGeofence(id, latitude, longitude, radius, title, enter, exit);
        // The store is written at once, even when the Play services request must wait for a
        // connection.
        mPrefs.setGeofence(id, geofence);
        onRegisterAll(Collections.singletonList(geofence.toGeofence()));
    }

    public void updateRegisteredGeofenceData(double longitude, double latitude, String id, int radius,
                                             String title, GeoFenceEvent enter, GeoFenceEvent exit) {
        // Same as registering: the stored entry under the id is overwritten and the geofence is
        // added again with the same request id.
        onRegisterClicked(longitude, latitude, id, radius, title, enter, exit);
    }

    /** The older screen's form: its values make the enter event, the stored exit event is kept. */
    public void onRegisterClicked(double longitude, double latitude, String id, int radius, String title,
                                  int ringerType, int wifiState, int brightnessType, int blueToothType,
                                  int GPSstate, boolean notificationActive, Person alertPerson) {
        // Read before the overwrite so the place's exit event survives; an id not yet stored gets
        // an empty exit event, which changes nothing.
        SimpleGeofence stored = mPrefs.getGeofence(id);
        onRegisterClicked(longitude, latitude, id, radius, title,
                new GeoFenceEvent(ringerType, wifiState, brightnessType, blueToothType, GPSstate,
                        notificationActive, alertPerson, 1),
                stored != null ? stored.getmGeofenceEventExit() : new GeoFenceEvent());
    }

    public void updateRegisteredGeofenceData(double longitude, double latitude, String id, int radius,
                                             String title, int ringerType, int wifiState, int brightnessType,
                                             int blueToothType, int GPSstate, boolean notificationActive,
                                             Person alertPerson) {
        onRegisterClicked(longitude, latitude, id, radius, title, ringerType, wifiState, brightnessType,
                blueToothType, GPSstate, notificationActive, alertPerson);
    }

    public void onRegisterAll(List<Geofence> geofences) {
        // Queued before the send attempt, so adds made while disconnected are not lost.
        mPendingAdds.addAll(geofences);
        sendPendingRequests();
    }

    /** Forgets the place and removes its geofence. */
    public void onUnregisterGeofenceClicked(String id) {
        // Clearing the store first means transitions still arriving before the removal reaches
        // Play services find no place and are skipped by the receiver.
        mPrefs.clearGeofence(id);
        mPendingRemoves.add(id);
        sendPendingRequests();
    }

    private void sendPendingRequests() {
        // While not connected the queues stay filled, and onConnected calls back here to send
        // them.
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
            return;
        }
        // Removes go out before adds, so removing and then registering the same id while
        // disconnected ends with that geofence registered: removeGeofences([X]) then
        // addGeofences([X]).
        if (!mPendingRemoves.isEmpty()) {
            // A copy of the queue is sent, so clearing it right after leaves the request intact.
            LocationServices.GeofencingApi.removeGeofences(mGoogleApiClient, new ArrayList<String>(mPendingRemoves));
            mPendingRemoves.clear();
        }
        if (!mPendingAdds.isEmpty()) {
            LocationServices.GeofencingApi.addGeofences(mGoogleApiClient, new ArrayList<Geofence>(mPendingAdds),
                    getTransitionPendingIntent());
            mPendingAdds.clear();
        }
    }

    private PendingIntent getTransitionPendingIntent() {
        Intent intent = new Intent(mActivity, GeofenceTransitionReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent for every add, so
        // all geofences report to one receiver intent.
        return PendingIntent.getBroadcast(mActivity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void onresume() {
        mGoogleApiClient.connect();
    }

    public void onPause() {
        // Queued requests stay in place and go out at the next connect.
        mGoogleApiClient.disconnect();
    }

    /** The older screen's form: reconnects once the user resolved a connection failure. */
    public void onActivityReuslt(int requestCode, int resultCode, Intent data) {
        if (requestCode == CONNECTION_FAILURE_RESOLUTION_REQUEST && resultCode == Activity.RESULT_OK) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        sendPendingRequests();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Queued requests are flushed by the onConnected that follows the reconnect.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Without a resolution the failure is ignored, and queued requests wait until a later
        // connect succeeds.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(mActivity, CONNECTION_FAILURE_RESOLUTION_REQUEST);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }
}
