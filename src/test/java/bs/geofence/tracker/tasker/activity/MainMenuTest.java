/*
 * Drives LTMainMenuActivity under Robolectric by clicking its buttons, then checks the intents,
 * dialogs, services, analytics events and stored location rows that result. Each test builds a
 * fresh activity through menu(), clicks views by id, and drains the main looper with idle() so
 * that posted dialog handlers and location callbacks run before the asserts. Started activities
 * and services are read back one at a time from the shadow queues, so the order of the getNext
 * calls matters. The tracker test also queries the location history database to confirm what the
 * service wrote.
 */
package bs.geofence.tracker.tasker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;

import bs.geofence.tracker.tasker.R;
import bs.geofence.tracker.tasker.database.LTDataBaseSQLite;
import bs.geofence.tracker.tasker.models.LTLocationHistoryPointBO;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The main menu's rate-us, Facebook, exit, Geo Tracker and tracker buttons. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * The application is shared by every activity a test builds, so permissions granted and system
     * service states set on it are seen by activities built afterwards.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a new activity and runs it through create, start and resume on each call; the tracker
     * test calls this a second time to see how a fresh activity labels the button.
     */
    private LTMainMenuActivity menu() {
        return Robolectric.buildActivity(LTMainMenuActivity.class).setup().get();
    }

    /**
     * Runs every task queued on the main looper; it is needed after clicks whose effect is posted,
     * such as dialog button handlers and location callbacks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rateUsFacebookAndExitAfterConfirming() {
        LTMainMenuActivity menu = menu();
        // Activity checking is off by default, so the market details intent for this package is
        // recorded as started even though nothing resolves it.
        menu.findViewById(R.id.imageView_rateus).performClick();
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()),
                shadowOf(menu).getNextStartedActivity().getData());
        // Each getNextStartedActivity call consumes one entry, so this reads the intent started by
        // the second click: the page URI.
        menu.findViewById(R.id.imageViewfb).performClick();
        assertEquals(Uri.parse("https://www.facebook.com/example.page/"),
                shadowOf(menu).getNextStartedActivity().getData());

        // The back button does not finish at once; it shows a confirmation whose message is the
        // Exit_app string.
        menu.findViewById(R.id.imageView_back).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(menu.getString(R.string.Exit_app), shadowOf(confirm).getMessage());
        assertFalse(menu.isFinishing());
        // The activity starts finishing only after the positive button is pressed and the looper
        // is drained.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void rateUsFallsBackToWebListingWithoutMarketApp() {
        LTMainMenuActivity menu = menu();
        // With checking on, an intent that no activity resolves throws instead of being recorded,
        // so the market URI fails and the activity has to fall back to the web listing.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName()));
        // Only the web listing intent gets a resolving activity, so it is the only rate-us intent
        // that can start.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);

        menu.findViewById(R.id.imageView_rateus).performClick();
        assertEquals(web.getData(), shadowOf(menu).getNextStartedActivity().getData());
    }

    @Test
    public void geoTrackerOpensMapOnceLocationIsPermittedAndLogs() {
        // The permission is granted before the activity is built, so the click opens the map
        // directly.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LTMainMenuActivity menu = menu();
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(menu);
        // Counts the events already logged so that the asserts look only at what the click adds.
        int logged = analytics.getLoggedEvents().size();

        menu.findViewById(R.id.btn_geotasker_main_menu).performClick();
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // Building MainActivity from the recorded intent confirms that it stays open instead of
        // finishing straight away.
        assertFalse(Robolectric.buildActivity(MainActivity.class, open).setup().get().isFinishing());
        List<String> events = analytics.getLoggedEvents();
        // The click logs two events in this order, a custom event and then SELECT_CONTENT; the
        // bundle at index logged + 1 carries the item name.
        assertEquals(Arrays.asList("geo_tracker", FirebaseAnalytics.Event.SELECT_CONTENT),
                events.subList(logged, logged + 2));
        assertEquals("geo_tracker", analytics.getLoggedBundles().get(logged + 1)
                .getString(FirebaseAnalytics.Param.ITEM_NAME));
    }

    @Test
    public void geoTrackerWithoutPermissionAsksOpensNothingButStillLogs() {
        LTMainMenuActivity menu = menu();
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(menu);
        int logged = analytics.getLoggedEvents().size();

        menu.findViewById(R.id.btn_geotasker_main_menu).performClick();
        // Without the permission, the request shows up as a started activity with the platform's
        // permission-request action, and the null on the next read shows that the map never
        // starts.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(menu).getNextStartedActivity().getAction());
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(menu).getLastRequestedPermission().requestedPermissions[0]);
        // The two events are logged even though nothing opens.
        assertEquals(Arrays.asList("geo_tracker", FirebaseAnalytics.Event.SELECT_CONTENT),
                analytics.getLoggedEvents().subList(logged, logged + 2));
    }

    /**
     * Sets both clocks from the minute, for example minute 4 gives 240000 ms of wall time and
     * 240000000000 ns of elapsed time, so later fixes are newer on both clocks; the long literals
     * keep the products from overflowing int.
     */
    private static Location fix(String provider, double latitude, double longitude, int minute) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(minute * 60_000L);
        location.setElapsedRealtimeNanos(minute * 60_000_000_000L);
        return location;
    }

    @Test
    public void trackerButtonStartsServiceThatRecordsFixesThenStopsIt() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LTMainMenuActivity menu = menu();
        Button tracker = menu.findViewById(R.id.btn_service_main_menu);
        // Before any service runs, the button shows the off label.
        assertEquals(menu.getString(R.string.PROFILE_WIFI_OFF), tracker.getText().toString());

        tracker.performClick();
        // The started service is read from the application's queue, not the activity's.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LTLocationHistoryTrackerService.class.getName(),
                started.getComponent().getClassName());
        assertEquals(menu.getString(R.string.PROFILE_WIFI_ON), tracker.getText().toString());

        // Robolectric does not run a started service by itself, so the service is created and
        // given a start command here, with flags 0 and start id 1.
        ServiceController<LTLocationHistoryTrackerService> service =
                Robolectric.buildService(LTLocationHistoryTrackerService.class, started)
                        .create().startCommand(0, 1);
        LocationManager locations = app.getSystemService(LocationManager.class);
        // Two fixes from different providers, at minutes 2 and 4; both are expected to be stored.
        shadowOf(locations).simulateLocation(fix(LocationManager.GPS_PROVIDER, 10, 20, 2));
        shadowOf(locations).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 11, 21, 4));
        idle();

        // A new activity picks its label from the running services list, so the service is listed
        // as running before menu() is called again.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, LTLocationHistoryTrackerService.class);
        shadowOf(app.getSystemService(ActivityManager.class))
                .setServices(Collections.singletonList(running));
        Button recreated = menu().findViewById(R.id.btn_service_main_menu);
        assertEquals(menu.getString(R.string.PROFILE_WIFI_ON), recreated.getText().toString());

        // A second click on the original button stops the same component and sets the label back
        // to off.
        tracker.performClick();
        assertEquals(started.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
        assertEquals(menu.getString(R.string.PROFILE_WIFI_OFF), tracker.getText().toString());
        service.destroy();
        // This fix at minute 6 comes after the service is destroyed; the row count of 2 below
        // shows that it is not stored.
        shadowOf(locations).simulateLocation(fix(LocationManager.GPS_PROVIDER, 12, 22, 6));
        idle();

        LTDataBaseSQLite db = new LTDataBaseSQLite(app);
        List<LTLocationHistoryPointBO> rows = new ArrayList<>();
        // Collects rows date by date through the distinct-date query, passing 0 to both queries.
        for (String date : db.selectLocationHistoryDistinctDate(0)) {
            rows.addAll(db.selectLocationHistoryDateWise(date, 0));
        }
        assertEquals(2, rows.size());
        assertEquals(10, rows.get(0).getPoint().getLatitude(), 0);
        assertEquals(21, rows.get(1).getPoint().getLongitude(), 0);
        // The provider name is stored as the row's caption, and the time is stored as HH:mm:ss
        // text.
        assertEquals(LocationManager.NETWORK_PROVIDER, rows.get(1).getCaption());
        assertTrue(rows.get(1).getTime().matches("\\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void trackerWithBothProvidersOffOffersSettingsYetStartsService() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = app.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        LTMainMenuActivity menu = menu();

        // The service starts even though both providers are off.
        menu.findViewById(R.id.btn_service_main_menu).performClick();
        assertNotNull(shadowOf(app).getNextStartedService());
        // The positive button of the dialog shown by the click opens the location source settings,
        // read here from the application's queue.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(app).getNextStartedActivity().getAction());
    }
}
