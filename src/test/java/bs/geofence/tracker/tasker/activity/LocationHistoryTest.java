/*
 * Robolectric tests of the location history screens, with rows inserted straight into
 * LTDataBaseSQLite. They cover the menu button with an empty table and the date list order. They
 * also check one date's polylines, markers, camera and list titles, including titles geocoded and
 * saved back to the table. Row taps select segments, and a traffic setting changed in the settings
 * dialog reaches both map screens.
 */
package bs.geofence.tracker.tasker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import bs.geofence.tracker.tasker.R;
import bs.geofence.tracker.tasker.database.LTDataBaseSQLite;
import bs.geofence.tracker.tasker.models.LTLocationHistoryPointBO;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The history button, the date list, one date's path and list, the traffic setting. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPointGeocoder.class)
public class LocationHistoryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Tasks run inline and the permission is granted before each test, so screens load without
        // a prompt.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowPointGeocoder.clear();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes one row with provider and caption "gps". The cast binds before %, so the minute digit
     * is the latitude's whole part mod 10: latitude 12 gives "10:02:00" and 50 gives "10:00:00".
     */
    private void record(String date, double latitude, double longitude, String title) {
        Location point = new Location("gps");
        point.setLatitude(latitude);
        point.setLongitude(longitude);
        new LTDataBaseSQLite(app).insertLocationHistory(point, "10:0" + (int) latitude % 10 + ":00",
                date, "gps", title);
    }

    private LTLocationHistory history(Intent intent) {
        // Idling after setup lets the screen's geocoding tasks deliver their titles before
        // assertions.
        LTLocationHistory history = Robolectric.buildActivity(LTLocationHistory.class, intent).setup().get();
        idle();
        return history;
    }

    private LTLocationHistory history(String date) {
        // Opens one date's history directly through the "date" extra, skipping the date list.
        return history(new Intent(app, LTLocationHistory.class).putExtra("date", date));
    }

    @Test
    public void historyButtonWithoutRecordsOnlyShowsToast() {
        // With an empty table the history button shows a toast and opens no screen.
        LTMainMenuActivity menu = Robolectric.buildActivity(LTMainMenuActivity.class).setup().get();
        menu.findViewById(R.id.btn_location_history_main_menu).performClick();
        assertEquals(menu.getString(R.string.NO_LOCATION_HISTORY), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void historyListsDatesThenDrawsChosenDateWithGeocodedTitles() {
        // Ids follow insertion order: rows 1 and 3 are on 03-05, and rows 2, 4 and 5 on 02-05. So
        // 03-05 is listed first although it sorts later as text.
        record("03-05-2024", 50, 60, "Elsewhere");
        record("02-05-2024", 10, 20, "");
        record("03-05-2024", 51, 61, "Elsewhere");
        record("02-05-2024", 11, 21, "Known");
        // The empty title at 10, 20 has a canned address; "Known" is kept; the null title at 12,
        // 22 has no canned address.
        record("02-05-2024", 12, 22, null);
        ShadowPointGeocoder.put(10, 20, "1 Main St", "Springfield");

        LTMainMenuActivity menu = Robolectric.buildActivity(LTMainMenuActivity.class).setup().get();
        menu.findViewById(R.id.btn_location_history_main_menu).performClick();
        Intent datesIntent = shadowOf(menu).getNextStartedActivity();
        assertEquals(LTLocationHistoryDateWise.class.getName(), datesIntent.getComponent().getClassName());
        LTLocationHistoryDateWise dates =
                Robolectric.buildActivity(LTLocationHistoryDateWise.class, datesIntent).setup().get();
        ListView dateList = dates.findViewById(R.id.listView_dates);
        assertEquals(2, dateList.getCount());
        assertEquals("03-05-2024", ((TextView) dateList.getChildAt(0)).getText().toString());
        assertEquals("02-05-2024", ((TextView) dateList.getChildAt(1)).getText().toString());

        // Position 1 is 02-05-2024, the date with three points.
        shadowOf(dateList).performItemClick(1);
        LTLocationHistory history = history(shadowOf(dates).getNextStartedActivity());
        GoogleMap map = history.map;
        // The date's three points yield two polylines, and the second joins the last two points.
        assertEquals(2, map.getPolylines().size());
        assertEquals(Arrays.asList(new LatLng(11, 21), new LatLng(12, 22)),
                map.getPolylines().get(1).getPoints());
        assertEquals(2, map.getMarkers().size());
        // The camera ends on the last point of the date.
        assertEquals(new LatLng(12, 22), map.getCameraPosition().target);
        // With no traffic setting written yet, traffic is shown.
        assertTrue(map.isTrafficEnabled());

        String noMatch = history.getString(R.string.REQUIRE_INTERNER);
        ListView rows = history.findViewById(R.id.localtionsList);
        assertEquals(3, rows.getCount());
        // The geocoded address is shown in the first row and written back to the table, as the
        // reads below confirm.
        assertEquals("1 Main St, Springfield",
                ((TextView) rows.getChildAt(0).findViewById(R.id.txtData)).getText().toString());
        List<LTLocationHistoryPointBO> saved =
                new LTDataBaseSQLite(app).selectLocationHistoryDateWise("02-05-2024", 0);
        assertEquals("1 Main St, Springfield", saved.get(0).getTitle());
        assertEquals("Known", saved.get(1).getTitle());
        // A null title with no match is saved as the REQUIRE_INTERNER text.
        assertEquals(noMatch, saved.get(2).getTitle());
        // Latitude 12 gives minute digit 2, and the row keeps that time.
        assertEquals("10:02:00", saved.get(2).getTime());
    }

    @Test
    public void earlierRowsGeocodedBeforeATitledLastRowAreDrawnWithTheirAddresses() {
        // Only the first row needs geocoding, while the last row already has a title.
        record("06-05-2024", 10, 20, "");
        record("06-05-2024", 11, 21, "Known");
        ShadowPointGeocoder.put(10, 20, "1 Main St", "Springfield");
        LTLocationHistory history = history("06-05-2024");
        ListView rows = history.findViewById(R.id.localtionsList);
        assertEquals("1 Main St, Springfield",
                ((TextView) rows.getChildAt(0).findViewById(R.id.txtData)).getText().toString());
        // The geocoded address also becomes the first marker's snippet; two points give one
        // polyline.
        assertEquals("1 Main St, Springfield", history.map.getMarkers().get(0).getSnippet());
        assertEquals(1, history.map.getPolylines().size());
    }

    @Test
    public void tappingRowsTogglesTheirSegments() {
        record("05-05-2024", 10, 20, "A");
        record("05-05-2024", 11, 21, "B");
        record("05-05-2024", 12, 22, "C");
        LTLocationHistory history = history("05-05-2024");
        GoogleMap map = history.map;
        ListView rows = history.findViewById(R.id.localtionsList);

        // Tapping row 1 selects the segment from 11, 21 to 12, 22, leaving only that polyline and
        // one marker drawn.
        rows.getChildAt(1).performClick();
        idle();
        assertEquals(1, map.getPolylines().size());
        assertEquals(Arrays.asList(new LatLng(11, 21), new LatLng(12, 22)),
                map.getPolylines().get(0).getPoints());
        assertEquals(1, map.getMarkers().size());
        // The last row starts no segment, and one polyline stays drawn after tapping it.
        rows.getChildAt(2).performClick();
        idle();
        assertEquals(1, map.getPolylines().size());
        // A second tap on row 1 clears its selection, and the map then shows no polylines and no
        // markers.
        rows.getChildAt(1).performClick();
        idle();
        assertEquals(0, map.getPolylines().size());
        assertEquals(0, map.getMarkers().size());
    }

    @Test
    public void settingsTurningTrafficOffKeepsTrafficOffTheMaps() {
        record("04-05-2024", 10, 20, "A");
        record("04-05-2024", 11, 21, "B");
        LTMainMenuActivity menu = Robolectric.buildActivity(LTMainMenuActivity.class).setup().get();
        menu.findViewById(R.id.btn_settings_main_menu).performClick();
        // The traffic checkbox starts checked; one click turns traffic off for every map screen
        // opened afterwards.
        CheckBox traffic = ShadowDialog.getLatestDialog().findViewById(R.id.checkBox_traffic);
        assertTrue(traffic.isChecked());
        traffic.performClick();

        assertFalse(history("04-05-2024").map.isTrafficEnabled());
        // Find Address is built with no intent and still reads the same traffic setting.
        LTFindAddress findAddress = Robolectric.buildActivity(LTFindAddress.class).setup().get();
        idle();
        assertFalse(findAddress.map.isTrafficEnabled());
    }
}
