/*
 * A started service that registers itself with LocationManager and writes each received fix to
 * LTDataBaseSQLite. onCreate fetches the manager, onStartCommand registers the providers, and
 * onDestroy removes every registration made for this listener. onBind returns null, so it is
 * driven only by start and stop calls.
 */
package bs.geofence.tracker.tasker.activity;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import bs.geofence.tracker.tasker.database.LTDataBaseSQLite;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Records every location fix from the GPS and network providers into the location history until
 * the service is stopped. Fixes arrive on the main thread.
 */
public class LTLocationHistoryTrackerService extends Service implements LocationListener {

    /**
     * Passed to both providers: 60 × 1000 = 60 000 ms between fixes and 50 meters of movement, so
     * a device at rest records few or no points.
     */
    private static final long MIN_UPDATE_TIME = 60 * 1000;
    private static final float MIN_UPDATE_DISTANCE = 50;

    private LocationManager mLocationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    }

    /**
     * Registers for both providers that exist on the device. Starting again while running renews
     * the same registrations. The caller has checked the location permission.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        List<String> providers = mLocationManager.getAllProviders();
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    MIN_UPDATE_TIME, MIN_UPDATE_DISTANCE, this);
        }
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                    MIN_UPDATE_TIME, MIN_UPDATE_DISTANCE, this);
        }
        // If the system kills the process, the service is recreated and onStartCommand runs again
        // with a null intent; the intent is not read here, so registration works the same.
        return START_STICKY;
    }

    /**
     * Stores the fix with the date and time it was recorded and the provider as caption. The
     * title stays empty; LTLocationHistory fills it from the geocoder when the date is shown.
     */
    @Override
    public void onLocationChanged(Location location) {
        Date now = new Date();
        // Both strings come from one Date, so date and time describe the same moment; Locale.US
        // keeps Western digits whatever the device language.
        String date = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(now);
        String time = new SimpleDateFormat("HH:mm:ss", Locale.US).format(now);
        // A new database helper is made for each fix, and the write runs on the main thread since
        // fixes arrive there.
        new LTDataBaseSQLite(getApplicationContext()).insertLocationHistory(location, time, date,
                location.getProvider(), "");
    }

    // The three callbacks below have no default body before API 30, so they stay for minSdk 14.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        // One call removes both provider registrations, since both used this listener.
        mLocationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
