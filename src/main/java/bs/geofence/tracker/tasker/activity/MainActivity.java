/*
 * Runs a map screen where a long press drops a numbered place, draws a 500 m circle around it and
 * registers it as a geofence through the wrapper. The place ids are saved in SharedPreferences and
 * redrawn once the map is ready. If Play services are present, onCreate runs initGeofence, then
 * loadSavedPlaces, then setLayout, then buildGoogleApiClient; the map arrives later in onMapReady,
 * and the location client later in onConnected. onConnected does nothing until the map is set, so
 * onMapReady calls it again when the client is already connected. The string id list in
 * listAdapter is shared by addPlace, populateMapWithPlaces, savePlacesWrapper and
 * registerAllPlaces, and placeCounter is derived from its last entry.
 */
package bs.geofence.tracker.tasker.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bs.geofence.tracker.tasker.R;
import bs.geofence.tracker.tasker.com.geofence.tracker.tasker.GeoFenceEvent;
import bs.geofence.tracker.tasker.com.geofence.tracker.tasker.GeoFencingWraper;
import bs.geofence.tracker.tasker.com.geofence.tracker.tasker.Person;
import bs.geofence.tracker.tasker.com.geofence.tracker.tasker.SimpleGeofence;
import bs.geofence.tracker.tasker.database.PreferenceConnector;
import bs.geofence.tracker.tasker.helper.Utility;
import bs.geofence.tracker.tasker.thirdparty.LTAds;
import bs.geofence.tracker.tasker.thirdparty.LTAnalytics;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

//Laction tracker

public class MainActivity extends FragmentActivity implements
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMapLongClickListener ,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {


    /**
     * Request code given to startResolutionForResult when location settings need the user's
     * consent; its result reaches onActivityResult, which hands it only to the registered
     * listener.
     */
    private static final int REQUEST_CHECK_SETTINGS = 102;
    //Static veriable
    public static final String TAG = "laction tracker";
    // Views
    private int userIcon = 0;
    private long minUpdateTime = 500;
    private float minUpdateDistance = 5;
    private String placesFilter = "cafe";
    // map object
    protected GoogleMap map;
    double lat = 0;
    double lng = 0;
    // markers
    private Marker userMarker;
    /**
     * Markers for the places, in the order they were drawn; removePlacesMarkers removes each one
     * from the map and then empties the list.
     */
    protected List<Marker> mPlacesMarkerList;
    /**
     * Circles keyed by the numeric place id, so a place's circle can be found from the id strings
     * held in listAdapter.
     */
    protected Hashtable<Integer, Circle> mPlacesCircelList;
    // marker icons
    private int foodIcon, drinkIcon, shopIcon;
    // marker dialog closed
    protected boolean isMarkerDilogShowing = false;
    //check whether Google play service is installed
    boolean isGoogleService = true;
    //arraylist
    private ArrayList arrayList;
    /**
     * A single listener slot: registering replaces any earlier listener, and onActivityResult
     * forwards only to this one.
     */
    private IActivityResultListener mIActivityResult;
    //sharepreferen
    protected SharedPreferences prefs;
    /**
     * Names the map type the next tap will apply, not the one on screen; it runs 1, 2, 3, 4 and
     * then wraps back to 1.
     */
    private int mapViewType = 1;
    //List
    List<String> listAdapter;
    /**
     * Holds place ids such as "1" and "2" rather than display names; these ids key both the stored
     * geofences and the circles.
     */
    boolean toggleMapScreen = true;
    //Best location provider
    private String bestLocationProvider;
    /**
     * The id the next new place gets; populateMapWithPlaces resets it from the saved list.
     */
    int placeCounter = 1;
    private String placesSearchStr;
    LTAnalytics mAnalytics;

    //This is wrapper for geo fencing
    protected GeoFencingWraper mGeofencing;
    /**
     * Connected in buildGoogleApiClient and onStart, and disconnected in onStop; it stays null
     * when Play services are missing.
     */
    protected GoogleApiClient mGoogleApiClient;
    //Loading dialog
    ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.setContentView(R.layout.activity_main);
        mAnalytics=new LTAnalytics();

        Utility.headerImplementation(this);
        // Without Play services only this dialog runs; mGeofencing, the map and the client stay
        // null, which is why the lifecycle methods check for null, and isGoogleService=false makes
        // menu items fall through to super.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this)
                != ConnectionResult.SUCCESS) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.Playservices_missing));
            builder.setCancelable(true);
            builder.setPositiveButton(
                    "OK",
                    null);

            AlertDialog dialog = builder.create();
            dialog.show();
            isGoogleService = false;

        } else {
            // Order matters: loadSavedPlaces reads prefs, which initGeofence sets, and setLayout
            // reads mGeofencing's preferences; listAdapter must be filled before onMapReady draws
            // from it.
            initGeofence();
            loadSavedPlaces();
            setLayout();
             buildGoogleApiClient();


        }
    }


    /**
     * Builds a client for the location API with this activity as both callback listeners; connect
     * is asynchronous, so onConnected or onConnectionFailed runs later.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        if (mGoogleApiClient!=null)
        mGoogleApiClient.connect();
        else
            Utility.showGooglePlayServicePopup(this);
    }

    private void initGeofence() {
        mGeofencing = new GeoFencingWraper(this);
        mGeofencing.onCreateWrapper();
        // A private preferences file named after this class; it holds the place id list under
        // "Places_size" and "Place_0", "Place_1" and so on.
        prefs = this.getSharedPreferences(
                MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);


    }



    @Override
    protected void onStart() {
        super.onStart();
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Disconnects only a connected client; onStart connects it again when the activity
        // returns.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }

    }



    @Override
    public void onConnected( Bundle connectionHint ) {
        // Before the map is ready, onMapReady runs this again.
        if (map == null)
            return;
        // When a last fix exists, the camera centres on it at zoom 14 with a 30 degree tilt, and
        // any earlier user marker is taken off the map.
        Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        if ( mLastLocation != null ) {
            LatLng lastLatLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());

            if ( userMarker != null )
                userMarker.remove();


            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(lastLatLng)     // Sets the center of the map to location user
                    .zoom(14)                   // Sets the zoom
                    .tilt(30)                   // Sets the tilt of the camera to 30 degrees
                    .build();                   // Creates a CameraPosition from the builder
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else {
            // When there is no last fix, asks the settings API whether a low-power request can be
            // served; setAlwaysShow asks for the system dialog to be shown when a change is
            // needed, and the camera does not move on this pass.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);

             LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(
                    mGoogleApiClient,
                    builder.build()
            );
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:

                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // Opens the system dialog that lets the user turn location on; the
                                // answer comes back to onActivityResult with
                                // REQUEST_CHECK_SETTINGS.
                                status.startResolutionForResult(MainActivity.this, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException e) {
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // Location settings are not satisfied. However, we have no way to fix the
                            // settings so we won't show the dialog.
                            break;
                    }
                }


            });
        }


    }

    @Override
    public void onConnectionFailed( ConnectionResult connectionResult ) {


    }





    @Override
    public void onConnectionSuspended( int cause ) {
        // Reconnects at once after a suspension, so onConnected runs again once the link is back.
        mGoogleApiClient.connect();
    }

    void setLayout() {


        // Any exception from the ad setup is caught and ignored, so the lists, buttons and map
        // request below still run.
        try {
            AdView adView = (AdView) this.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .build();
            adView.loadAd(adRequest);

            // COMMENT this line to remove the ads
            new LTAds(this).setAd();
        } catch (Exception e) {

        }

        // Created before the map is requested, because populateMapWithPlaces adds to both
        // collections in onMapReady.
        mPlacesMarkerList = new ArrayList<>();
        mPlacesCircelList = new Hashtable<Integer, Circle>();
        // All four icons use the same drawable; new and saved place markers are drawn with
        // foodIcon.
        userIcon = R.drawable.blue_point;
        foodIcon = R.drawable.blue_point;
        drinkIcon = R.drawable.blue_point;
        shopIcon = R.drawable.blue_point;
        setListView();

        setButtons();
        setsearchbutton();
        setMapViewButton();
        // Initialize map
        if (map == null) {
            ((SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map)).getMapAsync(this);

        }

        // The help dialog opens at every start until the tutorial is marked finished, which the
        // first long press on the map does.
        if (mGeofencing.getmPrefs()!=null)
        {
            if (mGeofencing.getmPrefs().isTutorial()!=true) {
                HelpDialog objDialog = new HelpDialog(MainActivity.this);
                objDialog.show();
            }
        }

    }

    private void setMapViewButton() {
        final TextView txtMapView = (TextView) findViewById(R.id.textViewMapview);
        final ImageView mapview = (ImageView) findViewById(R.id.imageviewmapview);
        mapview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap applies the type for the current value and moves on: starting at 1,
                // taps give satellite, hybrid, terrain, street, then satellite again; the label
                // shows the type just applied.
                if (mapViewType == 1) {
                    map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    txtMapView.setText(getResources().getString(R.string.Map_satellite));
                    mapViewType += 1;
                } else if (mapViewType == 2) {
                    map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    txtMapView.setText(getResources().getString(R.string.map_hybird));
                    mapViewType += 1;
                } else if (mapViewType == 3) {
                    map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    txtMapView.setText(getResources().getString(R.string.map_terrain));
                    mapViewType += 1;
                } else if (mapViewType == 4) {
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    txtMapView.setText(getResources().getString(R.string.map_street));
                    mapViewType = 1;
                }

            }
        });
    }

    private void setsearchbutton() {
        ImageView search = (ImageView) findViewById(R.id.imageViewsearch);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SearchPlaceDialog obj = new SearchPlaceDialog(
                        MainActivity.this, null);
                obj.show();
            }
        });

    }


    private void setButtons() {
        Button btnsettings = (Button) findViewById(R.id.imageButtonsettgins);

        btnsettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SettingsDialog objDialog = new SettingsDialog(
                        MainActivity.this);
                objDialog.show();
            }
        });
    }

    /**
     * Copies the saved ids into a new listAdapter; if nothing was saved, size 0 gives an empty
     * list.
     */
    private void loadSavedPlaces() {
        listAdapter = new ArrayList<String>();
        ArrayList<String> temp = loadPlacesArray(this);
        for (int i = 0; i < temp.size(); i++) {
            listAdapter.add(temp.get(i));
        }

    }

    private void setListView() {
        ImageView drawerBtn = (ImageView) findViewById(R.id.imageViewdrawer);
        drawerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllPlacesGrid obj = new AllPlacesGrid(MainActivity.this, MainActivity.this);
                obj.show();
            }
        });
    }

    private void reloadListView() {
        listAdapter.clear();
        for (int i = 0; i < arrayList.size(); i++) {
            Place str = (Place) arrayList.get(i);
            listAdapter.add(str.getName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume; on failure the Play services error dialog is shown with request
        // code 1.
        int ret = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
        if (ret != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(ret, this, 1).show();
        }

        //geofencing on resume.
        if (mGeofencing != null) {
            mGeofencing.onresume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes any custom location source while the screen is paused.
        if (map != null) {
            map.setLocationSource(null);
        }

        // Saves the id list on each pause, so a place added in this session is still there on the
        // next start; both steps are skipped when Play services were missing at creation.
        if (mGeofencing != null) {
            mGeofencing.onPause();
            savePlacesWrapper();
        }


    }


    /**
     * Uses the same zoom and tilt as onConnected, but centres on the given marker.
     */
    public void animateTo(Marker marker) {
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(
                        marker.getPosition())      // Sets the center of the
                // map to location user
                .zoom(14)                   // Sets the zoom
                .tilt(30)                   // Sets the tilt of the camera to 30
                // degrees
                .build();                   // Creates a CameraPosition from the
        // builder
        map.animateCamera(CameraUpdateFactory
                .newCameraPosition(cameraPosition));

    }

    public void animateCameraTo_openMarkerDialog(final Marker marker) {
        // Positions are compared after flooring to two decimals: a camera at 12.3456 gives 12.34,
        // and a marker at 12.3412 also gives 12.34, so the dialog opens at once; 12.349 and 12.351
        // give 12.34 and 12.35, so the camera animates first.
        CameraPosition camPosition = map.getCameraPosition();
        // Camera already on the marker (to two decimals): open the dialog right away
        if (Math.floor(camPosition.target.latitude * 100) / 100 == Math
                .floor(marker.getPosition().latitude * 100) / 100
                && Math.floor(camPosition.target.longitude * 100) / 100 == Math
                .floor(marker.getPosition().longitude * 100) / 100) {
            isMarkerDilogShowing = false;
            openMarkerOptions(marker);
        } else {
            // Scrolling is turned off so the user cannot drag the map during the move; onFinish
            // turns scrolling back on and onCancel turns all gestures back on.
            map.getUiSettings().setScrollGesturesEnabled(false);
            // While the camera moves, the flag is true, so marker clicks (openMarkerOptions) open
            // no dialog until the animation ends.
            isMarkerDilogShowing = true;
            map.animateCamera(
                    CameraUpdateFactory.newLatLng(marker.getPosition()),
                    new GoogleMap.CancelableCallback() {

                        @Override
                        public void onFinish() {
                            // The flag must be cleared before openMarkerOptions, which only shows
                            // the dialog when it is false.
                            isMarkerDilogShowing = false;
                            map.getUiSettings().setScrollGesturesEnabled(true);
                            openMarkerOptions(marker);

                        }

                        @Override
                        public void onCancel() {
                            // On cancel the flag is cleared but no dialog opens; the next marker
                            // tap can open one.
                            isMarkerDilogShowing = false;
                            map.getUiSettings().setAllGesturesEnabled(true);
                        }
                    }

            );
        }

    }

    public void openMarkerOptions(Marker marker) {
        // Both marker taps and the camera animation come through here; the flag holds back dialogs
        // only while an animation is running.
        if (isMarkerDilogShowing == false) {
            MarkerDialog d = new MarkerDialog(this, marker);
            d.show();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        HelpDialog obj;
        // Menu items are handled here only when Play services were present at creation; otherwise
        // super handles every item.
        if (isGoogleService) {
            if (item.getItemId() == R.id.action_help) {
                obj = new HelpDialog(this);
                obj.show();
                return true;

            } else if (item.getItemId() == R.id.action_my_places) {
                AllPlacesGrid objDialog = new AllPlacesGrid(this, this);
                objDialog.show();
                return true;
            }
        }
        return super.onMenuItemSelected(featureId, item);
    }


    private void removePlacesMarkers() {
        for (int i = 0; i < mPlacesMarkerList.size(); i++) {
            mPlacesMarkerList.get(i).remove();

        }
        mPlacesMarkerList.clear();
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        openMarkerOptions(marker);
        // Returning true consumes the click, so the map's default marker behaviour does not run
        // and only the dialog path does.
        return true;
    }


    public void registerOnActivityResultListner(
            IActivityResultListener pIOnActivityresult) {
        mIActivityResult = pIOnActivityresult;
    }

    public void unregisterOnActivityResultListner(
            IActivityResultListener pIOnActivityresult) {
        // Clears whatever listener is stored, whichever one is passed in.
        mIActivityResult = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results, including REQUEST_CHECK_SETTINGS, go only to the registered listener; with none
        // registered they are dropped.
        if (mIActivityResult != null) {
            mIActivityResult.IOnActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onMapLongClick(LatLng point) {
        // The first long press while the tutorial is unfinished marks it finished, so setLayout
        // stops showing the help dialog on later starts.
        if (mGeofencing.getmPrefs().isTutorial()!=true){
            //if tutorial is finish.
            mGeofencing.getmPrefs().TutorialFinish();
        }
        addPlace(point, null);
    }

    public void addPlace(LatLng point, String LocationName) {
        // With a null name and placeCounter 3, the geofence title becomes "3" and the name "place
        // 3"; with the name "Home", both become "Home".
        String placeTitle;
        if (LocationName == null) {
            placeTitle = "" + this.placeCounter;
            LocationName = "place " + this.placeCounter;

        } else
            placeTitle = LocationName;

        // The marker title is always the numeric id, so marker, list entry and circle key all
        // match; the name is kept in the snippet.
        Marker m = map.addMarker(new MarkerOptions().title("" + placeCounter)
                .position(point).icon(BitmapDescriptorFactory.fromResource(foodIcon)).snippet(LocationName));
        mPlacesMarkerList.add(m);
        listAdapter.add("" + placeCounter);
        // A translucent green circle with a 500 m radius, matching the radius registered just
        // below; it is keyed by the same id.
        Circle c = map.addCircle(new CircleOptions().center(point).fillColor(0x5500FF00).strokeColor(Color.BLACK).strokeWidth(1f).radius(500));
        mPlacesCircelList.put(placeCounter, c);

        // The wrapper takes longitude before latitude, and the id is passed as a string.
        mGeofencing.onRegisterClicked(point.longitude, point.latitude, ""+placeCounter,
                500, placeTitle,

                new GeoFenceEvent(-1,-1,-1,-1,-1,true,new Person("","",""),1),
                new GeoFenceEvent(-1,-1,-1,-1,-1,true,new Person("","",""),1)
        );

        // Incremented only after everything is registered, so the next place gets the next id, for
        // example 4 after 3.
        this.placeCounter++;

    }

    /*Register all places to geo-fence*/
    public void registerAllPlaces(boolean isAutoRegister) {
        // isAutoRegister turns off the toasts, and the toast shown depends on whether the list is
        // empty; each id's stored geofence is converted, and all of them are registered in one
        // call only when there is at least one.
        if (listAdapter != null) {
            ArrayList<Geofence> geolist = new ArrayList<Geofence>();
            if (listAdapter.size()==0){
                if (!isAutoRegister)
                    showToastMessage(getResources().getString(R.string.No_Places));
            }else
            {
                if (!isAutoRegister)
                    showToastMessage(getResources().getString(R.string.All_places_registered));
            }
            for (int i = 0; i < listAdapter.size(); i++) {
                String id = listAdapter.get(i);
                SimpleGeofence tempGeoFenceobj = mGeofencing.getmPrefs().getGeofence(id);
                // Build the Geofence Object
                geolist.add(tempGeoFenceobj.toGeofence());
            }
            if (listAdapter.size()>0) {
                mGeofencing.onRegisterAll(geolist);
            }

        }

    }

    private void showToastMessage(final String string) {
        // Posted to the UI thread so the method can be called from threads other than the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, string, Toast.LENGTH_LONG).show();
            }
        });


    }

    private void populateMapWithPlaces() {
        // Ids with no stored geofence are skipped; the circle radius comes from the stored
        // geofence instead of the fixed 500 m used in addPlace.
        for (int i = 0; i < listAdapter.size(); i++) {
            String id = listAdapter.get(i);
            SimpleGeofence tempGeoFenceobj = mGeofencing.getmPrefs().getGeofence(id);
            if (tempGeoFenceobj == null)
                continue;
            LatLng point = new LatLng(tempGeoFenceobj.getLatitude(), tempGeoFenceobj.getLongitude());
            Marker m = map.addMarker(new MarkerOptions().title("" + id)
                    .position(point).icon(BitmapDescriptorFactory.fromResource(foodIcon)).snippet(tempGeoFenceobj.getTitle()));
            mPlacesMarkerList.add(m);
            Circle c = map.addCircle(new CircleOptions().center(point).fillColor(0x5500FF00).strokeColor(Color.BLACK).strokeWidth(1f).radius(tempGeoFenceobj.getRadius()));
            mPlacesCircelList.put(Integer.parseInt(id), c);
        }
        try {
            // The next id is the last list entry plus one: ["1","2","5"] gives 6, and ["5","2"]
            // gives 3; an empty list throws on get(-1), so the counter falls back to 1.
            placeCounter = Integer.parseInt(""+listAdapter.get(listAdapter.size() - 1)) + 1;
        } catch (Exception e) {
            placeCounter = 1;
        }

    }

    public boolean savePlacesArray(ArrayList<String> places) {

        SharedPreferences.Editor mEdit1 = prefs.edit();


        // The count is written first; loadPlacesArray reads exactly this many "Place_i" keys, so
        // any keys past it from a longer earlier list are left in place but never read.
        mEdit1.putInt("Places_size", places.size());


        for (int i = 0; i < places.size(); i++) {
            mEdit1.remove("Place_" + i);
            mEdit1.putString("Place_" + i, ""+places.get(i));
        }

        // commit writes at once and returns whether the write succeeded.
        return mEdit1.commit();
    }

    public ArrayList<String> loadPlacesArray(Context mContext) {
        ArrayList<String> places = new ArrayList<>();

        // Reads from the prefs field rather than from the given context, so initGeofence must have
        // run first; an index with no stored value comes back as null.
        int size = prefs.getInt("Places_size", 0);

        for (int i = 0; i < size; i++) {
            places.add(prefs.getString("Place_" + i, null));
        }
        return places;
    }

    public void savePlacesWrapper() {
        ArrayList<String> places = new ArrayList<>();
        for (int i = 0; i < listAdapter.size(); i++) {
            // Each id is sent through parseInt and back, so "07" is saved as "7", and an id that
            // is not a number throws NumberFormatException.
            int hashindex = Integer.parseInt(listAdapter.get(i));
            places.add("" + hashindex);
        }

        savePlacesArray(places);
    }


    String getBestLocation() {
        // Returns the stored provider, or the network provider while none is set.
        if (bestLocationProvider != null)
            return bestLocationProvider;
        else
            return LocationManager.NETWORK_PROVIDER;
    }

    public void showloading(String msg) {
        // Each call makes a new dialog and replaces the reference, so hideLoading only closes the
        // most recent one.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle(getResources().getString(R.string.wait_text));
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public void hideLoading() {
        // Any exception from dismissing is printed rather than thrown.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }




    private String getErrorReason(int errorCode) {
        String errorReason = "";
        // Turns the four ad error codes into short text; any other code gives an empty string.
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
                break;
        }
        return errorReason;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Any exception from starting the activity is caught and ignored, so a failed launch shows
        // nothing to the user.
        try {
            super.startActivityForResult(intent,requestCode);
        }catch (Exception e){

        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map=googleMap;
        map.setOnMapLongClickListener(this);
        map.setMyLocationEnabled(true);
        map.setOnMarkerClickListener(this);
        // Traffic is shown when the stored "TRAFFIC_ENABLE" value is 1, and 1 is also the default
        // when nothing is stored.
        if(PreferenceConnector.readInteger(this, "TRAFFIC_ENABLE", 1)==1)
            map.setTrafficEnabled(true);
        try
        {
            // Any exception while drawing stops the remaining places silently and leaves
            // placeCounter as it was.
            populateMapWithPlaces();
        }
        catch(Exception e)
        {

        }
        // The client may connect before the map is ready; onConnected then returned early, so it
        // runs here with a null hint now that map is set.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
            onConnected(null);
    }
}
