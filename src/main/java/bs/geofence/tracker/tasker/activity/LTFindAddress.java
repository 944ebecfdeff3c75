/*
 * Turns positions into address text and map markers. onCreate asks for the map and builds the Play
 * services client; onStart connects it and onStop disconnects it. On connect, the last known fix
 * goes to GetAddressTask, and a long press on the map sends the pressed point the same way. The
 * task reports back through IAddressFound: first a fetching text, then a marker with a camera
 * move, then the address text.
 */
package bs.geofence.tracker.tasker.activity;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import bs.geofence.tracker.tasker.R;
import bs.geofence.tracker.tasker.database.PreferenceConnector;
import bs.geofence.tracker.tasker.helper.Utility;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;
import java.util.Locale;

/**
 * Shows the address of the last known location on connect, and of any point long-pressed on the
 * map; each found address gets a marker and the camera moves to it.
 */
public class LTFindAddress extends FragmentActivity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        GoogleMap.OnMapLongClickListener, IAddressFound {

    /**
     * Set in onMapReady; the long-press listener is registered only there, so long-press lookups
     * always start with the map set.
     */
    protected GoogleMap map;
    /**
     * Built in onCreate and connected only between onStart and onStop, the only span in which
     * onConnected can call getLastLocation.
     */
    protected GoogleApiClient mGoogleApiClient;
    private TextView txtAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.lt_find_address);
        Utility.headerImplementation(this);

        txtAddress = (TextView) findViewById(R.id.textView_address);
        // The map callback is posted now, so it runs before the client connects in onStart.
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(this);
        buildGoogleApiClient();
    }

    /**
     * The client does nothing until connect is called in onStart; both callbacks go to this
     * activity.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API)
                .build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        // Disconnecting here pairs with the connect in onStart, so every return to the screen
        // gives a fresh onConnected and a new lookup of the last fix.
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    /**
     * Traffic is on when the preference was never written, since the default is 1.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        map.setOnMapLongClickListener(this);
        // Shows the my-location dot and button; the location permission has to be granted before
        // this runs.
        map.setMyLocationEnabled(true);
        if (PreferenceConnector.readInteger(this, "TRAFFIC_ENABLE", 1) == 1) {
            map.setTrafficEnabled(true);
        }
    }

    /**
     * Looks up the address of the last known location; with no fix yet nothing is looked up.
     */
    @Override
    public void onConnected(Bundle dataBundle) {
        Location lastLocation = LocationServices.FusedLocationApi
                .getLastLocation(mGoogleApiClient);
        if (lastLocation != null) {
            // Index 0 marks the lookup of the device's own position and onMapLongClick passes 1;
            // this activity's onAddressfound does not read the index.
            new GetAddressTask(this, this, 0).execute(new LatLng(lastLocation.getLatitude(),
                    lastLocation.getLongitude()));
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    /**
     * A failed connection is neither resolved nor reported, so no own-position lookup happens;
     * long presses still work, as they need only the map and the geocoder.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onMapLongClick(LatLng point) {
        // Each long press starts its own task, so several lookups may run at once; each adds its
        // own marker, and the text shows whichever finished last.
        new GetAddressTask(this, this, 1).execute(point);
    }

    @Override
    public void onIAddressRequesting() {
        // Runs from onPreExecute on the main thread, before the background lookup starts.
        txtAddress.setText(getResources().getString(R.string.FECTHING_LOCATION));
    }

    @Override
    public void onAddressfound(LatLng point, String address, int index) {
        // Markers accumulate, one per finished lookup, titled with the address or with the
        // internet-required text.
        map.addMarker(new MarkerOptions().position(point).title(address));
        map.animateCamera(CameraUpdateFactory.newLatLng(point));
    }

    @Override
    public void onIAddressUiUpdater(String address) {
        txtAddress.setText(address);
    }

    /**
     * Reverse-geocodes one point off the main thread. The listener hears onIAddressRequesting
     * before the lookup, then onAddressfound and onIAddressUiUpdater, in that order, with the
     * same address. index is handed back unchanged so the listener knows which item asked.
     */
    public static class GetAddressTask extends AsyncTask<LatLng, Void, String> {

        /**
         * Used both to build the Geocoder and to read the fallback string.
         */
        private Context mContext;
        private IAddressFound mListener;
        private int mIndex;
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards, so
         * the listener gets the point that was actually looked up.
         */
        private LatLng mPoint;

        public GetAddressTask(Context context, IAddressFound listener, int index) {
            mContext = context;
            mListener = listener;
            mIndex = index;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mListener.onIAddressRequesting();
        }

        /**
         * Joins every line of the first match with ", ". With no match, or when the lookup fails
         * (e.g. without network), the address is the "require internet" text.
         */
        @Override
        protected String doInBackground(LatLng... params) {
            // Only the first point is used; further points passed to execute are ignored.
            mPoint = params[0];
            Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
            try {
                List<Address> addresses = geocoder.getFromLocation(mPoint.latitude,
                        mPoint.longitude, 1);
                if (addresses != null && addresses.size() > 0) {
                    Address address = addresses.get(0);
                    StringBuilder completeAddress = new StringBuilder();
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        if (i > 0) {
                            completeAddress.append(", ");
                        }
                        completeAddress.append(address.getAddressLine(i));
                    }
                    return completeAddress.toString();
                }
            } catch (Exception e) {
                // The exception is only printed, and control falls through to the fallback text
                // below.
                e.printStackTrace();
            }
            return mContext.getString(R.string.REQUIRE_INTERNER);
        }

        @Override
        protected void onPostExecute(String address) {
            super.onPostExecute(address);
            // onPostExecute runs on the main thread, so the listener may touch views and the map
            // directly.
            mListener.onAddressfound(mPoint, address, mIndex);
            mListener.onIAddressUiUpdater(address);
        }
    }
}
