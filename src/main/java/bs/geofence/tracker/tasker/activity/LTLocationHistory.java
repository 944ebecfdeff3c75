/*
 * Shows the recorded location history for one date, passed as the "date" extra, as a path on a map
 * and as a list. Once Play services are available, setLayout requests the map, and onMapReady then
 * calls fetchNamesOfPlaces. That method loads the rows from LTDataBaseSQLite, reverse-geocodes
 * rows that lack a title, writes each address back to the database and finally has loadSavedPlaces
 * draw segments, markers and the list. Tapping a list row clears the full path once and then
 * toggles single segments and markers, tracked by position in mListPolyLine and mListMarker. The
 * GoogleApiClient is connected in onStart and disconnected in onStop.
 */
package bs.geofence.tracker.tasker.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import bs.geofence.tracker.tasker.R;
import bs.geofence.tracker.tasker.adaptors.LTLocationListAdaptor;
import bs.geofence.tracker.tasker.database.LTDataBaseSQLite;
import bs.geofence.tracker.tasker.database.PreferenceConnector;
import bs.geofence.tracker.tasker.helper.Utility;
import bs.geofence.tracker.tasker.models.LTLocationHistoryPointBO;
import bs.geofence.tracker.tasker.thirdparty.LTAds;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;

public class LTLocationHistory extends
        FragmentActivity
        implements
        IAddressFound, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {

    private ListView listView;
    protected GoogleMap map;
    LTLocationListAdaptor adapter_locations;

    protected GoogleApiClient mGoogleApiClient;
    ProgressDialog loadingDialog;
    /**
     * Rows in the order the database returns them; an index here is the list position, the index
     * handed back to each address callback and the key in mListPolyLine and mListMarker.
     */
    ArrayList<LTLocationHistoryPointBO> mLlocationList;
    double lat = 0.0, lng = 0.0;

    /**
     * Segments drawn by toggle, keyed by the row where each segment starts; toggle puts a key when
     * it selects that row and removes it when it deselects it.
     */
    HashMap<Integer, Polyline> mListPolyLine;

    HashMap<Integer, Marker> mListMarker;


    /**
     * True until the first list tap, which clears the map so that later taps start from an empty
     * map.
     */
    protected boolean isCompletePathShowing = true;

    private int mSearchType = -1;
    private String mSearchDate = "";
    /**
     * Set by the last address callback; the UI updater draws only while it is true.
     */
    private boolean isUpdateUI = false;
    /**
     * Number of reverse-geocoding requests still outstanding: raised before each request starts
     * and lowered in onAddressfound.
     */
    private int mPendingAddresses = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.lt_location_histiry_activity);

        mListPolyLine = new HashMap<Integer, Polyline>();
        mListMarker = new HashMap<Integer, Marker>();

        // The starting intent must carry extras holding "date"; the rows loaded later are selected
        // by this value.
        mSearchDate = getIntent().getExtras().getString("date");
        Utility.headerImplementation(this);
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);
        // Without Play services, only the dialog is shown: no layout, ads or API client are set
        // up, so onStart takes the popup branch.
        if (resultCode != ConnectionResult.SUCCESS) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(
                    R.string.Playservices_missing));
            builder.setCancelable(true);
            builder.setPositiveButton("OK", null);
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            setLayout();
            Utility.setAd(this);
            new LTAds(this).setAd();
            buildGoogleApiClient();
        }
    }

    /**
     * Builds the client without connecting it; onStart connects it and onStop disconnects it.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API)
                .build();
    }

    /**
     * Loads the rows for mSearchDate and reverse-geocodes every point whose title is null, empty,
     * a single space or the "require internet" text. The map and list are drawn once: after the
     * last requested address has arrived, or at the last row when no address was requested.
     */
    private void fetchNamesOfPlaces() {
        loadingDialog = Utility.showLoading(loadingDialog, getResources()
                        .getString(R.string.FECTHING_LOCATION),
                getResources().getString(R.string.PLEASE_WAIT), this);

        // Rebuilt on each call, so the indices given to the callbacks below start at zero.
        mLlocationList = new ArrayList<LTLocationHistoryPointBO>();
        LTDataBaseSQLite sqlObj = new LTDataBaseSQLite(
                getApplicationContext());
        mLlocationList.addAll(sqlObj.selectLocationHistoryDateWise(mSearchDate, 0));

        // With no rows the loop below never runs, so nothing is drawn and only the dialog is
        // dismissed.
        if (mLlocationList.size() == 0) {
            Utility.hideLoading(loadingDialog);
        }
        // Example: with rows A (titled), B (untitled) and C (titled), B raises the count to 1, so
        // the direct draw at C is skipped and drawing waits for B's address.
        for (int i = 0; i < mLlocationList.size(); i++) {

            if (mLlocationList.get(i).getTitle() == null
                    || mLlocationList.get(i).getTitle().equals("")
                    || mLlocationList.get(i).getTitle().equals(" ")
                    || mLlocationList
                    .get(i)
                    .getTitle()
                    .equals(getResources().getString(
                            R.string.REQUIRE_INTERNER))) {
                // i travels with the task and comes back as index in onAddressfound, so each
                // result updates its own row.
                LatLng point = new LatLng(mLlocationList.get(i).getPoint().getLatitude(), mLlocationList.get(i).getPoint().getLongitude());
                mPendingAddresses++;
                // This screen's own IAddressFound methods are empty; results go to this anonymous
                // listener instead.
                new LTFindAddress.GetAddressTask(this, new IAddressFound() {
                    @Override
                    public void onIAddressUiUpdater(String result) {
                        // Redraws only after every requested address has arrived and set
                        // isUpdateUI.
                        if (isUpdateUI) {
                            loadSavedPlaces(mLlocationList);
                        }
                    }

                    @Override
                    public void onIAddressRequesting() {

                    }

                    @Override
                    public void onAddressfound(LatLng point, String address, int index) {
                        // Stores the found address in the database together with the row's
                        // existing coordinates, time, date and caption.
                        LTDataBaseSQLite sqlObj = new LTDataBaseSQLite(
                                getApplicationContext());
                        sqlObj.updateTransactionQuery(mLlocationList.get(index).getID(),
                                mLlocationList.get(index).getPoint().getLatitude() + ""
                                , mLlocationList.get(index).getPoint().getLongitude() + "", mLlocationList.get(
                                index).getTime(), mLlocationList.get(index).getDate()
                                , mLlocationList.get(index).getCaption(), address);
                        // Also updated in memory, so the list and the marker snippets drawn later
                        // show the address.
                        mLlocationList.get(index).setTitle(address);

                        // Only the last pending result enables the redraw; earlier results just
                        // update their titles.
                        if (--mPendingAddresses == 0)
                            isUpdateUI = true;
                    }
                }, i).execute(point);
            } else {
                // Draws directly only when no row waits for its address; otherwise drawing waits
                // for the last callback.
                if (i == mLlocationList.size() - 1 && mPendingAddresses == 0) {
                    loadSavedPlaces(mLlocationList);
                }
            }
        }
    }

    /**
     * Requests the map asynchronously only when none is held yet; the list view is found here,
     * before onMapReady triggers any drawing.
     */
    private void setLayout() {
        listView = (ListView) findViewById(R.id.localtionsList);
        if (map == null) {
            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(
                    R.id.map)).getMapAsync(this);
        }
    }

    private void addMarkers(double lat, double lng, String pTitle, String pMsg,
                            double radius) {
        LatLng lastLatLng = new LatLng(lat, lng);
            map.addMarker(new MarkerOptions().position(lastLatLng).title(pTitle)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.blue_point)).snippet(pMsg));
    }

    /**
     * Draws one blue segment and one marker from each row to the next, moves the camera to the
     * last row, and fills the list with "date : time" labels and titles. Example: three rows give
     * two segments and two markers, and the camera goes to the third row, which gets no marker
     * here. Both callers pass mLlocationList.
     */
    private void loadSavedPlaces(ArrayList<LTLocationHistoryPointBO> locationList) {
        Utility.hideLoading(loadingDialog);
        for (int i = 0; i < locationList.size(); i++) {

            if (i < locationList.size() - 1) {
                map.addPolyline(new PolylineOptions().add(
                        new LatLng(locationList.get(i).getPoint().getLatitude(), locationList
                                .get(i).getPoint().getLongitude()),
                        new LatLng(locationList.get(i + 1).getPoint()
                                .getLatitude(), locationList.get(i + 1)
                                .getPoint().getLongitude()))
                        .width(6).color(Color.BLUE).geodesic(true));
                map.addMarker(new MarkerOptions()
                        .position(
                                new LatLng(mLlocationList.get(i).getPoint()
                                        .getLatitude(), mLlocationList.get(i)
                                        .getPoint().getLongitude()))
                        .title(mLlocationList.get(i).getDate()+" : "+mLlocationList.get(i).getTime())
                        .icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.blue_point))
                        .snippet(mLlocationList.get(i).getTitle()));

            } else {
                // move the camera to the last recorded point
                LatLng lastLatLng = new LatLng(locationList.get(i).getPoint().getLatitude(), locationList.get(i).getPoint().getLongitude());
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(lastLatLng).zoom(13).tilt(30).build();
                map.animateCamera(CameraUpdateFactory
                        .newCameraPosition(cameraPosition));
            }
        }

        // Parallel arrays keep each row's label and title at the same index; they become the
        // "label"/"data" maps that the adapter binds to txtLabel and txtData.
        String date_data[] = new String[locationList.size()];
        String locations_data[] = new String[locationList.size()];

        for (int i = 0; i < locationList.size(); i++) {

            date_data[i] = locationList.get(i).getDate() + " : "
                    + locationList.get(i).getTime();
            locations_data[i] = locationList.get(i).getTitle();

        }
        ArrayList<HashMap<String, String>> aListLocations = new ArrayList<HashMap<String, String>>();

        for (int i = 0; i < locations_data.length; i++) {
            HashMap<String, String> hm = new HashMap<String, String>();
            hm.put("label", date_data[i]);
            hm.put("data", locations_data[i]);
            aListLocations.add(hm);
        }

        String[] from_location_data = { "label", "data" };
        int[] to_location_data = { R.id.txtLabel, R.id.txtData };


        adapter_locations = new LTLocationListAdaptor(getBaseContext(),
                R.layout.lt_layout_listview_with_data, aListLocations,
                from_location_data, to_location_data, new LTLocationListAdaptor.IitemClickListner() {

            @Override
            public void onItemClicked(int position) {

                // The first tap removes the whole path drawn by loadSavedPlaces, so afterwards
                // only toggled segments are visible.
                if (isCompletePathShowing) {
                    isCompletePathShowing = false;
                    map.clear();
                }

                // The last row has no following point, so it can't start a segment and is never
                // toggled.
                if (position < (mLlocationList.size() - 1)) {
                    toggle(listView, position);
                }

                adapter_locations.notifyDataSetChanged();

            }
        });

        listView.setAdapter(adapter_locations);

        listView.setVisibility(View.VISIBLE);

        Button btn_expend = (Button) findViewById(R.id.btn_expend_lst);
        // Shows or hides the list, swapping the button background to match the new state.
        btn_expend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listView.getVisibility() == View.VISIBLE) {
                    Utility.setBackgroundDrawable(v, LTLocationHistory.this,
                            R.drawable.expand_btn_pressed);
                    listView.setVisibility(View.GONE);
                } else {
                    Utility.setBackgroundDrawable(v, LTLocationHistory.this,
                            R.drawable.collapse_btn_pressed);
                    listView.setVisibility(View.VISIBLE);

                }
            }
        });

    }

    /**
     * Flips the selection of the row at position. Selecting draws a segment to row position + 1
     * and a marker at position, and stores both under position; deselecting removes them from the
     * map and from both maps. Callers must pass a position below the last index, because position
     * + 1 is read.
     */
    public void toggle(ListView lv, int position) {

        if (mLlocationList.get(position).isUi_Selected()) {
            mLlocationList.get(position).setUi_Selected(false);

            mListPolyLine.get(position).remove();
            mListPolyLine.remove(position);

            mListMarker.get(position).remove();
            mListMarker.remove(position);
        } else {
            mLlocationList.get(position).setUi_Selected(true);


            mListPolyLine
                    .put(position,
                            map.addPolyline(new PolylineOptions()
                                    .add(new LatLng(mLlocationList.get(position)
                                                    .getPoint().getLatitude(),
                                                    mLlocationList.get(position).getPoint()
                                                            .getLongitude()),

                                            new LatLng(mLlocationList
                                                    .get(position + 1).getPoint()
                                                    .getLatitude(),
                                                    mLlocationList.get(position + 1)
                                                            .getPoint().getLongitude()))
                                    .width(6).color(Color.BLUE).geodesic(true)));


            mListMarker
                    .put(position,
                            map.addMarker(new MarkerOptions()
                                    .position(
                                            new LatLng(mLlocationList.get(position)
                                                    .getPoint().getLatitude(),
                                                    mLlocationList.get(position)
                                                            .getPoint().getLongitude()))
                                    .title(mLlocationList.get(position).getDate()
                                            + " : "
                                            + mLlocationList.get(position).getTime())
                                    .icon(BitmapDescriptorFactory
                                            .fromResource(R.drawable.blue_point))
                                    .snippet(
                                            mLlocationList.get(position)
                                                    .getTitle())));

        }
    }

    private void updateLocation() {

    }

    @Override
    protected void onStop() {
        // The client is null when Play services were missing, so both lifecycle calls check for
        // it.
        if (mGoogleApiClient != null)
            mGoogleApiClient.disconnect();

        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        } else
            Utility.showGooglePlayServicePopup(this);
    }

    /**
     * Any exception thrown while starting the activity is caught and ignored, so a failed launch
     * does nothing.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

        try {

            super.startActivityForResult(intent, requestCode);
        } catch (Exception ex) {
        }
    }

    private String bestLocationProvider;
    private LocationManager locMan;


    /**
     * Left empty; address results for this screen are handled by the anonymous listener in
     * fetchNamesOfPlaces.
     */
    @Override
    public void onAddressfound(LatLng point, String address, int index) {
    }

    @Override
    public void onIAddressRequesting() {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onIAddressUiUpdater(String address) {

    }

    @Override
    public void onConnected(Bundle dataBundle) {
        updateLocation();
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    /**
     * All map-dependent work starts here, because loading the rows leads to drawing, which needs
     * map. Traffic is shown unless the TRAFFIC_ENABLE preference holds a value other than 1; a
     * missing preference counts as 1.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        map.setMyLocationEnabled(true);
        fetchNamesOfPlaces();
        if (PreferenceConnector.readInteger(LTLocationHistory.this,
                "TRAFFIC_ENABLE", 1) == 1) {
            map.setTrafficEnabled(true);
        }
    }

}
