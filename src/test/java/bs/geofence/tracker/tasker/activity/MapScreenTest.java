/*
 * Drives MainActivity's map screen as a user would: long presses, the marker and settings dialogs,
 * search, enter and exit events, contact notifications, muting, and moving to the last known
 * location. start() builds the activity and keeps its controller in mController, restart()
 * destroys that activity and builds a new one, and every interaction is followed by a looper drain
 * so that posted work runs. A saved place is checked in three places: on the map as a marker and
 * circle, in the geofence store reached through mGeofencing, and in the static GeofencingApi
 * registration map, which is emptied before each test. Two nested classes supply fixed geocoder
 * matches and a one-contact contacts provider.
 */
package bs.geofence.tracker.tasker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import bs.geofence.tracker.tasker.R;
import bs.geofence.tracker.tasker.com.geofence.tracker.tasker.GeoFenceEvent;
import bs.geofence.tracker.tasker.com.geofence.tracker.tasker.SimpleGeofence;
import bs.geofence.tracker.tasker.com.geofence.tracker.tasker.SimpleGeofenceStore;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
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
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The map screen and its dialogs, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

    /**
     * The tests compare these LatLng values exactly, so a position must come back unchanged from
     * markers, circles and the camera.
     */
    private static final LatLng HOME = new LatLng(51.5, -0.12);
    private static final LatLng WORK = new LatLng(48.85, 2.35);
    /**
     * Holds the controller of the live activity; start() replaces it and restart() destroys the
     * old activity first, so only one activity is live at a time.
     */
    private ActivityController<MainActivity> mController;

    /**
     * Removing every registered id stops one test's geofences from being counted in the next; the
     * marker dialog test also calls this partway through to clear the long press's registration.
     */
    @Before
    public void forgetRegisteredGeofences() {
        // The Play services stand-in is static and outlives each test's application.
        LocationServices.GeofencingApi.removeGeofences(null,
                new ArrayList<>(LocationServices.GeofencingApi.getRegisteredGeofences().keySet()));
    }

    @Test
    public void longPressAddsPlaceThatComesBackAfterRestart() {
        MainActivity a = start();
        // A long press adds place 1 with the default 500 m circle, stores it under id "1" and
        // registers a geofence with the same radius.
        a.map.longClick(HOME);
        Marker m = a.map.getMarkers().get(0);
        assertEquals(HOME, m.getPosition());
        assertEquals("place 1", m.getSnippet());
        assertEquals(HOME, a.map.getCircles().get(0).getCenter());
        assertEquals(500, a.map.getCircles().get(0).getRadius(), 0);
        SimpleGeofence stored = a.mGeofencing.getmPrefs().getGeofence("1");
        assertEquals(HOME.latitude, stored.getLatitude(), 1e-9);
        assertEquals(HOME.longitude, stored.getLongitude(), 1e-9);
        assertEquals(500, registered("1").getRadius(), 0);

        // After the activity is destroyed and rebuilt, the marker and circle are restored from the
        // store.
        MainActivity b = restart();
        assertEquals(HOME, b.map.getMarkers().get(0).getPosition());
        assertEquals(500, b.map.getCircles().get(0).getRadius(), 0);
        // The next place takes the id after the last saved one.
        b.map.longClick(WORK);
        assertEquals("2", b.map.getMarkers().get(1).getTitle());
        // Both places survive a further restart, which gives two circles.
        assertEquals(2, restart().map.getCircles().size());
    }

    @Test
    public void helpShowsOnEachStartUntilFirstLongPressAndFromMenu() {
        // While no place exists, help shows on every start: once at first start and once more
        // after restart, two in total.
        MainActivity a = start();
        assertTrue(ShadowDialog.getLatestDialog() instanceof HelpDialog);
        a = restart();
        assertEquals(2, helpDialogsShown());
        a.map.longClick(HOME);
        a = restart();
        // After the first long press, a restart no longer shows help, so the count stays at 2.
        assertEquals(2, helpDialogsShown());

        // The menu item shows help whatever the state, which brings the count to 3.
        assertTrue(shadowOf(a).clickMenuItem(R.id.action_help));
        assertEquals(3, helpDialogsShown());
        assertTrue(shadowOf(a).clickMenuItem(R.id.action_my_places));
        assertTrue(ShadowDialog.getLatestDialog() instanceof AllPlacesGrid);
    }

    @Test
    public void mapTypeButtonCyclesTypesAndLabel() {
        MainActivity a = start();
        TextView label = a.findViewById(R.id.textViewMapview);
        // Each press moves to the next type in this order and returns to normal, labelled
        // "Street", on the fourth press; the label follows the type.
        int[] types = {GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_HYBRID, GoogleMap.MAP_TYPE_TERRAIN,
                GoogleMap.MAP_TYPE_NORMAL};
        String[] labels = {"Satellite", "Hybrid", "Terrain", "Street"};
        for (int i = 0; i < 4; i++) {
            a.findViewById(R.id.imageviewmapview).performClick();
            assertEquals(types[i], a.map.getMapType());
            assertEquals(labels[i], label.getText().toString());
        }
    }

    @Test
    @Config(shadows = FakeGeocoder.class)
    public void searchListsMatchesAndAddsThePickedOne() {
        // Runs AsyncTask work inline on the calling thread, so the search finishes inside the
        // click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity a = start();
        a.findViewById(R.id.imageViewsearch).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.editTextsearchplace)).setText("harbour");
        // Null makes the geocoder throw, and the activity reports the failure with the
        // Search_Place_False toast.
        FakeGeocoder.sFound = null;
        click(search, R.id.buttonsearchplace);
        assertEquals(a.getString(R.string.Search_Place_False), ShadowToast.getTextOfLatestToast());

        // Two matches are given, and the second has no feature name.
        FakeGeocoder.sFound = Arrays.asList(address(WORK, "Harbour"), address(HOME, null));
        click(search, R.id.buttonsearchplace);
        AdapterView<?> list = search.findViewById(R.id.listView_places);
        // Each row is a map keyed by txtplacename and txtplaceaddress.
        assertEquals("Harbour", ((Map<?, ?>) list.getAdapter().getItem(0)).get("txtplacename"));
        assertEquals("1 Quay St.", ((Map<?, ?>) list.getAdapter().getItem(0)).get("txtplaceaddress"));
        // A match without a feature name has no name (not the previous match's).
        assertNull(((Map<?, ?>) list.getAdapter().getItem(1)).get("txtplacename"));
        // Picking row 0 adds that match as place 1, titled with its feature name, moves the camera
        // to it and closes the search dialog.
        list.performItemClick(null, 0, 0);
        idle();
        assertEquals("Harbour", a.map.getMarkers().get(0).getSnippet());
        assertEquals("Harbour", a.mGeofencing.getmPrefs().getGeofence("1").getTitle());
        assertEquals(WORK.latitude, registered("1").getLatitude(), 1e-9);
        assertEquals(WORK, a.map.getCameraPosition().target);
        assertFalse(search.isShowing());
    }

    @Test
    public void markerDialogRenamesAndResizesButEmptyNameChangesNothing() {
        MainActivity a = start();
        a.map.longClick(HOME);
        // Clears the long press's registration so that any registration by the dialog shows up on
        // its own.
        forgetRegisteredGeofences();
        Dialog d = openMarker(a, 0);
        assertEquals("place 1", ((TextView) d.findViewById(R.id.textView_label)).getText().toString());
        EditText name = d.findViewById(R.id.editTextmakrkerdetails);
        // With an empty name, dismissing changes nothing: the name is put back, and the circle,
        // the stored radius and the registrations stay as they were even though radius position 7
        // was chosen.
        name.setText("");
        select(d, R.id.spinnerradius, 7);
        click(d, R.id.buttonmarkerDissmis);
        assertEquals("place 1", name.getText().toString());
        assertEquals(500, a.map.getCircles().get(0).getRadius(), 0);
        assertEquals(500, a.mGeofencing.getmPrefs().getGeofence("1").getRadius(), 0);
        assertTrue(LocationServices.GeofencingApi.getRegisteredGeofences().isEmpty());

        d = openMarker(a, 0);
        ((EditText) d.findViewById(R.id.editTextmakrkerdetails)).setText("Home");
        select(d, R.id.spinnerradius, 7);
        click(d, R.id.buttonmarkerDissmis);
        assertEquals("Home", a.map.getMarkers().get(0).getSnippet());
        assertEquals(1000, a.map.getCircles().get(0).getRadius(), 0);
        SimpleGeofence stored = a.mGeofencing.getmPrefs().getGeofence("1");
        assertEquals("Home", stored.getTitle());
        assertEquals(1000, stored.getRadius(), 0);
        assertEquals(1000, registered("1").getRadius(), 0);
        // The dialog opens on the stored radius.
        assertEquals(7, ((Spinner) openMarker(a, 0).findViewById(R.id.spinnerradius)).getSelectedItemPosition());
    }

    @Test
    public void removeAsksFirstThenDropsMarkerCircleStoreAndGeofence() {
        MainActivity a = start();
        a.map.longClick(HOME);
        Dialog d = openMarker(a, 0);
        // Remove asks for confirmation first; the negative button keeps the marker and leaves the
        // marker dialog open.
        click(d, R.id.buttonmarkerremove);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove this place?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, a.map.getMarkers().size());
        assertTrue(d.isShowing());

        click(d, R.id.buttonmarkerremove);
        // The positive button drops the marker, circle, stored geofence and registration, and
        // closes the dialog; a restart then shows no marker.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.map.getMarkers().isEmpty());
        assertTrue(a.map.getCircles().isEmpty());
        assertNull(a.mGeofencing.getmPrefs().getGeofence("1"));
        assertTrue(LocationServices.GeofencingApi.getRegisteredGeofences().isEmpty());
        assertFalse(d.isShowing());
        assertTrue(restart().map.getMarkers().isEmpty());
    }

    @Test
    public void eventChoicesAreSavedForThePlaceAndBrightnessNeedsWriteAccess() {
        MainActivity a = start();
        a.map.longClick(HOME);
        click(openMarker(a, 0), R.id.buttonmarkerevent);
        Dialog d = ShadowDialog.getLatestDialog();
        // The write-settings op is allowed, so choosing an enter brightness keeps the choice
        // without leaving the screen.
        allowWriteSettings(a, AppOpsManager.MODE_ALLOWED);
        select(d, R.id.spinnerringer, 1);
        select(d, R.id.spinnerwifistate, 2);
        select(d, R.id.spinnerbrightnessType, 4);
        select(d, R.id.spinnerBluetooth, 1);
        // The exit button brings up the exit spinners in the same dialog.
        click(d, R.id.buttonExitEvent);
        select(d, R.id.spinnerringer_exit, 3);
        select(d, R.id.spinnerBluetooth_exit, 2);
        // With the op errored, choosing an exit brightness starts the manage-write-settings
        // screen, and exit brightness is saved as -1, the same value as the untouched exit Wi-Fi
        // choice.
        allowWriteSettings(a, AppOpsManager.MODE_ERRORED);
        select(d, R.id.spinnerbrightnessType_exit, 2);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        // Register saves both event sets on place 1 and closes the dialog, and the place's
        // position is left as it was.
        click(d, R.id.buttonregistermarkerevents);

        SimpleGeofence stored = a.mGeofencing.getmPrefs().getGeofence("1");
        GeoFenceEvent enter = stored.getGeofenceEventsEnter();
        GeoFenceEvent exit = stored.getmGeofenceEventExit();
        assertEquals(Arrays.asList(1, 2, 4, 1), Arrays.asList(enter.getRingerType(), enter.getWifiState(),
                enter.getBrightnessType(), enter.getBlueToothType()));
        assertEquals(Arrays.asList(3, -1, -1, 2), Arrays.asList(exit.getRingerType(), exit.getWifiState(),
                exit.getBrightnessType(), exit.getBlueToothType()));
        // Saving events keeps the notification flags set when the place was added.
        assertTrue(enter.isNotificationActive());
        assertTrue(exit.isNotificationActive());
        assertEquals(HOME.latitude, stored.getLatitude(), 1e-9);
        assertFalse(d.isShowing());
    }

    @Test
    public void notificationSavesPickedContactAndFlag() {
        // The provider is registered under the contacts authority before the activity starts, so
        // the activity's contact queries reach it.
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        MainActivity a = start();
        a.map.longClick(HOME);
        click(openMarker(a, 0), R.id.buttonNotification);
        Dialog d = ShadowDialog.getLatestDialog();
        click(d, R.id.buttonpickcontact);
        // Pick contact starts an ACTION_PICK for a result, and the result is fed back as a contact
        // URI ending in id 7.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        // The activity looks up the number and name through the provider, which returns them for
        // id 7.
        assertEquals("+15550100", ((EditText) d.findViewById(R.id.editTextPhoneNum)).getText().toString());
        assertEquals("Ann", ((EditText) d.findViewById(R.id.editTextName)).getText().toString());
        ((CheckBox) d.findViewById(R.id.checkBoxNotification)).setChecked(false);
        click(d, R.id.buttonsavenotificationevents);

        GeoFenceEvent enter = a.mGeofencing.getmPrefs().getGeofence("1").getGeofenceEventsEnter();
        assertEquals("+15550100", enter.getAlertPerson().getNumber());
        assertEquals("Ann", enter.getAlertPerson().getName());
        assertFalse(enter.isNotificationActive());
        assertFalse(d.isShowing());
    }

    @Test
    public void settingsOpensHelpMutesWithAlarmUnmutesAndListsPlaces() {
        MainActivity a = start();
        SimpleGeofenceStore store = a.mGeofencing.getmPrefs();
        // The settings dialog's help button opens help.
        click(openSettings(a), R.id.buttonHelp);
        assertTrue(ShadowDialog.getLatestDialog() instanceof HelpDialog);

        // Mute lists three periods; picking the first mutes the store and schedules an alarm aimed
        // at AlarmReceiver eight hours ahead, within a minute.
        click(openSettings(a), R.id.buttonMute);
        AdapterView<?> periods = ShadowDialog.getLatestDialog().findViewById(R.id.dataList);
        assertEquals(3, periods.getCount());
        periods.performItemClick(null, 0, 0);
        assertTrue(store.isMute());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(8 * 3600_000L, alarm.getTriggerAtMs() - System.currentTimeMillis(), 60_000);
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Firing the alarm and draining the looper unmutes the store.
        alarms.fireAlarm(alarm);
        idle();
        assertFalse(store.isMute());

        click(openSettings(a), R.id.buttonMute);
        ((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.dataList)).performItemClick(null, 2, 2);
        assertEquals(168 * 3600_000L, alarms.peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis(),
                60_000);
        // While muted, the button reads Unmute; clicking it unmutes the store and relabels the
        // button inside the open dialog.
        Dialog settings = openSettings(a);
        TextView mute = settings.findViewById(R.id.buttonMute);
        assertEquals("Unmute", mute.getText().toString());
        click(settings, R.id.buttonMute);
        assertFalse(store.isMute());
        assertEquals("Mute", mute.getText().toString());

        // View all places opens the places grid.
        click(settings, R.id.buttonviewallplaces);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AllPlacesGrid);
    }

    @Test
    public void allPlacesTapMovesCameraAndOpensThatMarker() {
        MainActivity a = start();
        a.map.longClick(HOME);
        a.map.longClick(WORK);
        // The drawer button opens the grid, which lists place ids as strings in the order they
        // were added.
        a.findViewById(R.id.imageViewdrawer).performClick();
        Dialog grid = ShadowDialog.getLatestDialog();
        AdapterView<?> places = grid.findViewById(R.id.gridViewPlaces);
        assertEquals("2", places.getAdapter().getItem(1));
        // Tapping item 1 moves the camera to that place, opens its marker dialog and closes the
        // grid.
        places.performItemClick(null, 1, 1);
        idle();
        assertEquals(WORK, a.map.getCameraPosition().target);
        Dialog marker = ShadowDialog.getLatestDialog();
        assertTrue(marker instanceof MarkerDialog);
        assertEquals("place 2", ((TextView) marker.findViewById(R.id.textView_label)).getText().toString());
        assertFalse(grid.isShowing());
    }

    @Test
    public void connectGoesToLastLocationOrChecksLocationSettings() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Both providers are off when the activity starts, so connecting starts the location
        // source settings for a result.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity a = start();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(a).getNextStartedActivityForResult().intent.getAction());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(WORK.latitude);
        fix.setLongitude(WORK.longitude);
        // Back from the settings with GPS on and a fix, the same screen connects again.
        mController.pause().stop();
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        mController.restart().resume();
        idle();
        assertEquals(WORK, a.map.getCameraPosition().target);
        assertEquals(14, a.map.getCameraPosition().zoom, 0);
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        // A newly built activity goes straight to the fix without asking for settings.
        MainActivity b = restart();
        assertEquals(WORK, b.map.getCameraPosition().target);
        assertNull(shadowOf(b).getNextStartedActivityForResult());

        // Play services may connect before the map is ready.
        mController.pause().stop().destroy();
        mController = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity c = mController.get();
        c.onConnected(null);
        mController.start().resume();
        idle();
        assertEquals(WORK, c.map.getCameraPosition().target);
    }

    /**
     * Builds the activity and runs it to resume, drains the looper so map setup and the first
     * dialogs run, and keeps the controller for restart().
     */
    private MainActivity start() {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return mController.get();
    }

    /**
     * Destroys the live activity before building a new one; stored places and the list of shown
     * dialogs carry over, and the tests rely on both.
     */
    private MainActivity restart() {
        mController.pause().stop().destroy();
        return start();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks, then drains the looper so the handler's posted work has run before the caller
     * asserts.
     */
    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    /**
     * Selecting a spinner item fires its listener through the looper, so the drain is what applies
     * the choice.
     */
    private static void select(Dialog d, int id, int position) {
        ((Spinner) d.findViewById(id)).setSelection(position);
        idle();
    }

    private static Dialog openMarker(MainActivity a, int index) {
        // clickMarker returns true when the click is handled, and the marker dialog is then the
        // newest dialog.
        assertTrue(a.map.clickMarker(a.map.getMarkers().get(index)));
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog openSettings(MainActivity a) {
        a.findViewById(R.id.imageButtonsettgins).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Counts every help dialog shown so far in the test, including ones from activities already
     * destroyed.
     */
    private static long helpDialogsShown() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof HelpDialog).count();
    }

    /**
     * Reads the registration by place id and casts it to a circular region so its radius and
     * centre can be checked; it returns null when the id is not registered.
     */
    private static Geofence.CircularRegion registered(String id) {
        return (Geofence.CircularRegion) LocationServices.GeofencingApi.getRegisteredGeofences().get(id);
    }

    /**
     * Sets the write-settings op for this app's uid and package, which decides whether a
     * brightness choice needs the settings screen.
     */
    private static void allowWriteSettings(Context c, int mode) {
        shadowOf((AppOpsManager) c.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), c.getPackageName(), mode);
    }

    /**
     * Every address gets the same single line; a null feature name is kept as null so the no-name
     * case can be tested.
     */
    private static Address address(LatLng at, String featureName) {
        Address address = new Address(Locale.US);
        address.setLatitude(at.latitude);
        address.setLongitude(at.longitude);
        address.setFeatureName(featureName);
        address.setAddressLine(0, "1 Quay St");
        return address;
    }

    /** The platform geocoder with fixed matches; null makes the lookup fail. */
    @Implements(Geocoder.class)
    public static class FakeGeocoder {
        /**
         * The matches returned by the next lookup; null makes the lookup throw an IOException, and
         * the field is static so a test can set it before clicking.
         */
        static List<Address> sFound;

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) throws IOException {
            if (sFound == null) {
                throw new IOException("offline");
            }
            return sFound;
        }
    }

    /** The contacts provider with one contact, id 7, who has a phone number. */
    public static class FakeContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Phone queries return the number only when the first selection argument is "7"; any
            // other id gets an empty cursor.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[] {"data1"});
                if ("7".equals(args[0])) {
                    phones.addRow(new Object[] {"+15550100"});
                }
                return phones;
            }
            // Every other query returns the single contact, id 7, flagged as having a phone
            // number.
            MatrixCursor contact = new MatrixCursor(new String[] {"_id", "has_phone_number", "display_name"});
            contact.addRow(new Object[] {"7", "1", "Ann"});
            return contact;
        }

        /**
         * Type lookups and all writes report nothing: null for type and insert, and zero rows for
         * delete and update.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
