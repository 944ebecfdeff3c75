/*
 * Robolectric tests of the Find Address screen with geocoder answers from ShadowPointGeocoder. The
 * first test goes from the main menu, through a mocked last-known location, to the address text,
 * the marker and the camera. It also checks what a long press on the map shows before and after
 * geocoding. The second runs GetAddressTask on its own and checks the order of its callbacks when
 * no address matches.
 */
package bs.geofence.tracker.tasker.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import bs.geofence.tracker.tasker.R;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Find Address shows the geocoded address of the current location and of a long-pressed point. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPointGeocoder.class)
public class FindAddressTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // AsyncTask background work then runs inline on the calling thread; results posted back to
        // the main looper still need idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The canned addresses are shared static state, so they are cleared before every test.
        ShadowPointGeocoder.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsAddressOfCurrentLocationAndOfLongPressedPoint() {
        // With the permission granted, the screen reads the location without showing the system
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(48.85);
        here.setLongitude(2.35);
        // The screen's starting point comes from this network-provider fix, which has a canned
        // address at 48.85, 2.35.
        shadowOf(app.getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        // Canned results are joined as "street, city", for example "1 Rue de Rivoli, Paris".
        ShadowPointGeocoder.put(48.85, 2.35, "1 Rue de Rivoli", "Paris");
        ShadowPointGeocoder.put(51.5, -0.12, "Strand", "London");

        LTMainMenuActivity menu = Robolectric.buildActivity(LTMainMenuActivity.class).setup().get();
        menu.findViewById(R.id.btn_find_address_main_menu).performClick();
        // The menu button only starts an intent; the test builds the screen from that same intent.
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(LTFindAddress.class.getName(), open.getComponent().getClassName());
        LTFindAddress screen = Robolectric.buildActivity(LTFindAddress.class, open).setup().get();
        // Drains the main looper so the posted geocoding result reaches the text view and the
        // marker.
        idle();
        TextView address = screen.findViewById(R.id.textView_address);
        GoogleMap map = screen.map;
        assertEquals("1 Rue de Rivoli, Paris", address.getText().toString());
        // The first marker is the current location, titled with its address.
        Marker current = map.getMarkers().get(0);
        assertEquals(new LatLng(48.85, 2.35), current.getPosition());
        assertEquals("1 Rue de Rivoli, Paris", current.getTitle());

        map.longClick(new LatLng(51.5, -0.12));
        // Right after the long press the text shows the fetching message, because the result waits
        // on the main looper.
        assertEquals(screen.getString(R.string.FECTHING_LOCATION), address.getText().toString());
        idle();
        assertEquals("Strand, London", address.getText().toString());
        // The long-pressed point adds a second marker, and the camera moves to it.
        assertEquals("Strand, London", map.getMarkers().get(1).getTitle());
        assertEquals(new LatLng(51.5, -0.12), map.getCameraPosition().target);
    }

    @Test
    public void getAddressTaskWithoutMatchReportsRequireInternetInOrder() {
        final List<String> calls = new ArrayList<>();
        // The index 7 passed here must come back unchanged in onAddressfound.
        new LTFindAddress.GetAddressTask(app, new IAddressFound() {
            @Override
            public void onIAddressRequesting() {
                calls.add("requesting");
            }

            @Override
            public void onAddressfound(LatLng point, String address, int index) {
                calls.add("found " + point.latitude + "," + point.longitude + " " + address + " " + index);
            }

            @Override
            public void onIAddressUiUpdater(String address) {
                calls.add("ui " + address);
            }
        }, 7).execute(new LatLng(1, 2));
        // No address is stored for 1, 2, so the task falls back to the REQUIRE_INTERNER text.
        idle();
        String noMatch = app.getString(R.string.REQUIRE_INTERNER);
        // The callbacks must run in this order: requesting, then found with the point and index,
        // then the UI update with the same text.
        assertEquals(Arrays.asList("requesting", "found 1.0,2.0 " + noMatch + " 7", "ui " + noMatch), calls);
    }
}
