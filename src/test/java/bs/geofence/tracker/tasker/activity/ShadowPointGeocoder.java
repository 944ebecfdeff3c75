/*
 * Stands in for the platform Geocoder under Robolectric. Tests call put to attach address lines to
 * an exact point, and any Geocoder the app creates answers getFromLocation from that static map.
 * The map is shared by every test until clear is called.
 */
package bs.geofence.tracker.tasker.activity;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Test shadow of the platform Geocoder that the code under test creates itself: a point answers
 * with the address lines put for it, any other point with no match.
 */
@Implements(Geocoder.class)
public class ShadowPointGeocoder {

    private static final Map<LatLng, Address> ADDRESSES = new HashMap<>();

    static void put(double latitude, double longitude, String... lines) {
        Address address = new Address(Locale.US);
        for (int i = 0; i < lines.length; i++) {
            address.setAddressLine(i, lines[i]);
        }
        ADDRESSES.put(new LatLng(latitude, longitude), address);
    }

    static void clear() {
        ADDRESSES.clear();
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> result = new ArrayList<>();
        // Matches by LatLng equality with the put coordinates. maxResults is ignored, and a miss
        // gives an empty list rather than null.
        Address address = ADDRESSES.get(new LatLng(latitude, longitude));
        if (address != null) {
            result.add(address);
        }
        return result;
    }
}
