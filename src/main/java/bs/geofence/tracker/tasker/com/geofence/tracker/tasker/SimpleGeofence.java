/*
 * An immutable record of one place. GeoFencingWraper builds it from form values, the store keeps
 * it by id, and toGeofence turns its circle into the Play services request whose request id leads
 * the receiver back here. The enter event also carries the notification and alert settings used
 * for both transitions.
 */
package bs.geofence.tracker.tasker.com.geofence.tracker.tasker;

import com.google.android.gms.location.Geofence;

/**
 * One saved place: its circle, its title and the actions of its enter and exit transitions.
 */
public class SimpleGeofence {

    /**
     * Serves both as the store key and as the geofence request id, so it must equal the key the
     * place is stored under.
     */
    private final String id;
    private final double latitude;
    private final double longitude;
    /**
     * In meters, as setCircularRegion expects; latitude and longitude are in degrees.
     */
    private final float radius;
    private final String title;
    /**
     * Held by reference, as passed in, so changing an event through its setters changes this
     * place's event too.
     */
    private final GeoFenceEvent mGeofenceEventEnter;
    private final GeoFenceEvent mGeofenceEventExit;

    public SimpleGeofence(String id, double latitude, double longitude, float radius, String title,
                          GeoFenceEvent enter, GeoFenceEvent exit) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.title = title;
        this.mGeofenceEventEnter = enter;
        this.mGeofenceEventExit = exit;
    }

    public String getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getTitle() {
        return title;
    }

    public GeoFenceEvent getGeofenceEventsEnter() {
        return mGeofenceEventEnter;
    }

    public GeoFenceEvent getmGeofenceEventExit() {
        return mGeofenceEventExit;
    }

    /** The older screen's single event: the enter event. */
    public GeoFenceEvent getGeofenceEvents() {
        return mGeofenceEventEnter;
    }

    /** The Play services geofence of this place, watched for enter and exit, never expiring. */
    public Geofence toGeofence() {
        return new Geofence.Builder()
                .setRequestId(id)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                .setCircularRegion(latitude, longitude, radius)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .build();
    }
}
