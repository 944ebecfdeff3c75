/*
 * Robolectric tests for this package's MainActivity, which works on the same SimpleGeofenceStore
 * and LocationServices.GeofencingApi as the screen in bs.geofence.tracker.tasker.activity. The
 * tests add places by long-pressing the map and drive the marker, events, notification, settings
 * and places dialogs by clicking views on ShadowDialog's latest dialog. They then check the store,
 * the registered geofences and the scheduled alarm. The nested LocationNeedsPermission shadow
 * makes a missing location permission throw, and the last test starts the screen with the
 * bootcomplete extra.
 */
package com.example.mapv2testing.geofence;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import bs.geofence.tracker.tasker.R;
import bs.geofence.tracker.tasker.activity.AlarmReceiver;
import bs.geofence.tracker.tasker.com.geofence.tracker.tasker.GeoFenceEvent;
import bs.geofence.tracker.tasker.com.geofence.tracker.tasker.SimpleGeofenceStore;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The classic map screen: the map screen's work on the same places and store, and the boot path. */
@RunWith(RobolectricTestRunner.class)
public class ClassicScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The asserts read this store to see what the dialogs and long presses saved.
     */
    private final SimpleGeofenceStore store = new SimpleGeofenceStore(context);

    @Before
    public void setUp() {
        // Unregisters every id left from before, so the counts and containsKey checks see only
        // this test's places.
        LocationServices.GeofencingApi.removeGeofences(null,
                new ArrayList<String>(LocationServices.GeofencingApi.getRegisteredGeofences().keySet()));
        // Gives the network provider a last fix, which FusedLocationProviderApi falls back to when
        // GPS has none.
        Location last = new Location(LocationManager.NETWORK_PROVIDER);
        last.setLatitude(48.85);
        last.setLongitude(2.35);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, last);
    }

    /**
     * setClassName makes the intent name this package's MainActivity. setup drives it to resumed,
     * and the idle runs the work it posted.
     */
    private MainActivity startClassic(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                intent.setClassName(context, MainActivity.class.getName())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addsAPlaceAndEditsItsEventsAndAlertsInTheSharedStore() {
        // Kept as a controller so this screen can be torn down before the other screen opens.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().setClassName(context, MainActivity.class.getName())).setup();
        MainActivity activity = controller.get();
        activity.map.longClick(new LatLng(48.86, 2.34));
        idle();
        // The first place gets id and title "1" and snippet "place 1", and is registered as a
        // geofence.
        assertEquals("1", store.getGeofence("1").getTitle());
        assertEquals("place 1", activity.mPlacesMarkerList.get(0).getSnippet());
        assertTrue(LocationServices.GeofencingApi.getRegisteredGeofences().containsKey("1"));
        controller.pause().stop().destroy();

        // The place comes back on the current screen, which reads the same ids and store.
        bs.geofence.tracker.tasker.activity.MainActivity current = Robolectric.buildActivity(
                bs.geofence.tracker.tasker.activity.MainActivity.class).setup().get();
        idle();
        // The other MainActivity, opened on the same store, draws one marker for that place.
        assertEquals(1, ((com.google.android.gms.maps.SupportMapFragment) current.getSupportFragmentManager()
                .findFragmentById(R.id.map)).getMap().getMarkers().size());

        // A fresh classic screen reloads the place from the store.
        activity = startClassic(new Intent());
        Marker marker = activity.mPlacesMarkerList.get(0);
        activity.map.clickMarker(marker);
        idle();
        // Each step reads ShadowDialog's latest dialog, which is the one the preceding click just
        // opened.
        Dialog markerDialog = ShadowDialog.getLatestDialog();
        markerDialog.findViewById(R.id.buttonmarkerevent).performClick();
        idle();
        Dialog events = ShadowDialog.getLatestDialog();
        ((Spinner) events.findViewById(R.id.spinnerringer)).setSelection(3);
        ((Spinner) events.findViewById(R.id.spinnerGPS)).setSelection(2);
        // Idles so that any work the selections posted runs before the save click.
        idle();
        events.findViewById(R.id.buttonregistermarkerevents).performClick();
        GeoFenceEvent enter = store.getGeofence("1").getGeofenceEventsEnter();
        assertEquals(3, enter.getRingerType());
        assertEquals(2, enter.getGPSstate());

        markerDialog.findViewById(R.id.buttonNotification).performClick();
        idle();
        Dialog notification = ShadowDialog.getLatestDialog();
        ((EditText) notification.findViewById(R.id.editTextPhoneNum)).setText("5550101");
        ((CheckBox) notification.findViewById(R.id.checkBoxNotification)).setChecked(false);
        notification.findViewById(R.id.buttonsavenotificationevents).performClick();
        enter = store.getGeofence("1").getGeofenceEventsEnter();
        assertEquals("5550101", enter.getAlertPerson().getNumber());
        assertFalse(enter.isNotificationActive());
        // The notification save keeps the ringer type chosen in the events dialog, so both dialogs
        // update one enter event rather than replacing it.
        assertEquals(3, enter.getRingerType());
    }

    @Test
    public void settingsMuteAndAllPlacesWork() {
        MainActivity activity = startClassic(new Intent());
        // This place at 10, 20 is the one that the places grid's first item later moves the camera
        // to.
        activity.map.longClick(new LatLng(10, 20));
        activity.findViewById(R.id.imageButtonsettgins).performClick();
        idle();
        // The mute button opens a list of periods. Picking the first sets the mute flag and
        // schedules an alarm whose PendingIntent targets AlarmReceiver.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonMute).performClick();
        idle();
        ListView periods = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dataList);
        shadowOf(periods).performItemClick(0);
        assertTrue(store.isMute());
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent unmute = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), unmute.getComponent().getClassName());

        activity.findViewById(R.id.imageViewdrawer).performClick();
        idle();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridViewPlaces);
        // populateItems makes the grid build its item views, which performItemClick needs.
        shadowOf(grid).populateItems();
        shadowOf(grid).performItemClick(0);
        idle();
        // The camera moves to the clicked place's latitude, 10, within 1e-9. That place's marker
        // dialog then opens, recognised by its remove button.
        assertEquals(10, activity.map.getCameraPosition().target.latitude, 1e-9);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.buttonmarkerremove) != null);
    }

    @Test
    @Config(shadows = LocationNeedsPermission.class)
    public void savedPlacesAreDrawnWithoutLocationPermissionAndPastAPlaceWithoutGeofence() {
        // No location permission is granted here, so every getLastKnownLocation call throws
        // SecurityException, yet the saved places must still be drawn.
        MainActivity first = startClassic(new Intent());
        first.map.longClick(new LatLng(1, 1));
        first.map.longClick(new LatLng(2, 2));
        // Saves places 1 and 2, then deletes 1 from the store, leaving only 2.
        first.savePlacesWrapper();
        store.clearGeofence("1");

        MainActivity next = startClassic(new Intent());
        assertEquals(1, next.mPlacesMarkerList.size());
        assertEquals("2", next.mPlacesMarkerList.get(0).getTitle());
        next.map.longClick(new LatLng(3, 3));
        // The next id is 3, one past the saved 2, not the freed 1.
        assertEquals("3", next.mPlacesMarkerList.get(1).getTitle());
    }

    /** Like the platform, location calls throw while the location permission is not granted. */
    @Implements(LocationManager.class)
    public static class LocationNeedsPermission extends ShadowLocationManager {
        @Implementation
        @Override
        protected Location getLastKnownLocation(String provider) {
            // Robolectric grants no permission by default, so this throws unless a test grants
            // ACCESS_FINE_LOCATION.
            if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("no location permission");
            }
            return super.getLastKnownLocation(provider);
        }
    }

    @Test
    public void bootCompleteRegistersEverySavedPlaceAndCloses() {
        MainActivity first = startClassic(new Intent());
        first.map.longClick(new LatLng(1, 1));
        first.map.longClick(new LatLng(2, 2));
        first.savePlacesWrapper();
        // Unregisters both places, so the two registrations counted below can only come from the
        // boot start.
        LocationServices.GeofencingApi.removeGeofences(null, java.util.Arrays.asList("1", "2"));

        MainActivity boot = Robolectric.buildActivity(MainActivity.class,
                new Intent().setClassName(context, MainActivity.class.getName())
                        .putExtra("bootcomplete", true)).create().get();
        idle();
        assertTrue(boot.isFinishing());
        assertEquals(2, LocationServices.GeofencingApi.getRegisteredGeofences().size());
    }
}
