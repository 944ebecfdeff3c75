/*
 * Stores geofence places in one SharedPreferences file, plus two app-wide flags for mute and the
 * tutorial. Each field of a place sits under its own key, made from "geofence_", the place id and
 * the field name. setGeofence writes the coordinates, the radius, the title and two event groups
 * (keyed by id + "_enter" and id + "_exit") in one commit. getGeofence reads the same keys back
 * and rebuilds the objects. clearGeofence deletes everything under the place's key prefix.
 */
package bs.geofence.tracker.tasker.com.geofence.tracker.tasker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps each place by id in SharedPreferences, with the mute and tutorial flags. Every instance
 * reads the same file, so a store made by a receiver sees what the screen saved.
 */
public class SimpleGeofenceStore {

    private static final String SHARED_PREFERENCES = "SimpleGeofenceStore";
    private static final String KEY_MUTE = "mute";
    private static final String KEY_TUTORIAL = "tutorial";
    /**
     * The order here must match the values array in putEvent and the constructor arguments in
     * getEvent. Index 5, "type", is passed last, after the notification flag and the person, so
     * reordering would mix up stored values.
     */
    private static final String[] EVENT_FIELDS = {"ringer", "wifi", "brightness", "bluetooth", "gps", "type"};

    private final SharedPreferences mPrefs;

    public SimpleGeofenceStore(Context context) {
        mPrefs = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * For example, key("7", "radius") gives "geofence_7_radius", and an exit field uses the prefix
     * "7_exit", giving "geofence_7_exit_wifi".
     */
    private static String key(String id, String field) {
        return "geofence_" + id + "_" + field;
    }

    /** Returns null when no place is stored under the id. */
    public SimpleGeofence getGeofence(String id) {
        // setGeofence always writes the latitude key, so its presence marks a stored place.
        if (!mPrefs.contains(key(id, "latitude"))) {
            return null;
        }
        // Coordinates are stored as text rather than as a float, so the full double survives; the
        // radius is a float on both sides.
        return new SimpleGeofence(id,
                Double.parseDouble(mPrefs.getString(key(id, "latitude"), "0")),
                Double.parseDouble(mPrefs.getString(key(id, "longitude"), "0")),
                mPrefs.getFloat(key(id, "radius"), 0),
                mPrefs.getString(key(id, "title"), ""),
                getEvent(id + "_enter"), getEvent(id + "_exit"));
    }

    private GeoFenceEvent getEvent(String prefix) {
        int[] values = new int[EVENT_FIELDS.length];
        for (int i = 0; i < values.length; i++) {
            // A missing event field reads back as -1.
            values[i] = mPrefs.getInt(key(prefix, EVENT_FIELDS[i]), -1);
        }
        // A missing contact field reads back as an empty string, so the returned event always has
        // a Person.
        Person person = new Person(mPrefs.getString(key(prefix, "number"), ""),
                mPrefs.getString(key(prefix, "email"), ""), mPrefs.getString(key(prefix, "name"), ""));
        return new GeoFenceEvent(values[0], values[1], values[2], values[3], values[4],
                mPrefs.getBoolean(key(prefix, "notification"), false), person, values[5]);
    }

    public void setGeofence(String id, SimpleGeofence geofence) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(key(id, "latitude"), String.valueOf(geofence.getLatitude()));
        editor.putString(key(id, "longitude"), String.valueOf(geofence.getLongitude()));
        editor.putFloat(key(id, "radius"), geofence.getRadius());
        editor.putString(key(id, "title"), geofence.getTitle());
        putEvent(editor, id + "_enter", geofence.getGeofenceEventsEnter());
        putEvent(editor, id + "_exit", geofence.getmGeofenceEventExit());
        // commit writes synchronously, so a store created right after, for example in a receiver,
        // reads the new values.
        editor.commit();
    }

    private void putEvent(SharedPreferences.Editor editor, String prefix, GeoFenceEvent event) {
        int[] values = {event.getRingerType(), event.getWifiState(), event.getBrightnessType(),
                event.getBlueToothType(), event.getGPSstate(), event.getEventType()};
        for (int i = 0; i < values.length; i++) {
            editor.putInt(key(prefix, EVENT_FIELDS[i]), values[i]);
        }
        editor.putBoolean(key(prefix, "notification"), event.isNotificationActive());
        // A null alert person is written as three empty strings, which getEvent then reads back as
        // a Person with empty fields.
        Person person = event.getAlertPerson() != null ? event.getAlertPerson() : new Person("", "", "");
        editor.putString(key(prefix, "number"), person.getNumber());
        editor.putString(key(prefix, "email"), person.getEmail());
        editor.putString(key(prefix, "name"), person.getName());
    }

    /** Removes every key of the place. */
    public void clearGeofence(String id) {
        SharedPreferences.Editor editor = mPrefs.edit();
        for (String key : mPrefs.getAll().keySet()) {
            // key(id, "") yields "geofence_<id>_", which is the prefix of both the place fields
            // and its "_enter" and "_exit" event fields.
            if (key.startsWith(key(id, ""))) {
                editor.remove(key);
            }
        }
        // The removals collected while going over the getAll() map take effect only here, in one
        // write.
        editor.commit();
    }

    public boolean isMute() {
        return mPrefs.getBoolean(KEY_MUTE, false);
    }

    public void setMute(boolean mute) {
        mPrefs.edit().putBoolean(KEY_MUTE, mute).commit();
    }

    public boolean isTutorial() {
        return mPrefs.getBoolean(KEY_TUTORIAL, false);
    }

    /** Marks the tutorial finished, so the help dialog no longer opens on start. */
    public void TutorialFinish() {
        mPrefs.edit().putBoolean(KEY_TUTORIAL, true).commit();
    }
}
