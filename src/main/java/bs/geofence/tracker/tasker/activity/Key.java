/*
 * Empty marker annotation; with no retention given, it defaults to class retention.
 */
package bs.geofence.tracker.tasker.activity;

public @interface Key {
}
