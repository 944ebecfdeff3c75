/*
 * Hosts a map screen where a long-press adds a numbered place. Each place is drawn as a marker and
 * a 500 m circle and handed to the GeoFencingWraper for geofence registration. Place ids live in
 * listAdapter: onCreate loads them from SharedPreferences, populateMapWithPlaces draws them,
 * addPlace appends to them, and savePlacesWrapper writes them back in onPause, while placeCounter
 * continues from the last stored id. Started with the "bootcomplete" extra, the activity skips the
 * UI, re-registers the stored geofences and finishes. Otherwise it checks Play services, builds
 * buttons and ads, centres the camera on the last known location and requests location updates.
 */
package com.example.mapv2testing.geofence;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bs.geofence.tracker.tasker.R;
import bs.geofence.tracker.tasker.activity.Place;

import bs.geofence.tracker.tasker.com.geofence.tracker.tasker.GeoFencingWraper;
import bs.geofence.tracker.tasker.com.geofence.tracker.tasker.Person;
import bs.geofence.tracker.tasker.com.geofence.tracker.tasker.SimpleGeofence;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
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
import java.util.Random;

/**
 * Main activity shows a map displaying the user's current location and the
 * locations of the geofences.
 */
public class MainActivity extends FragmentActivity implements
		LocationListener, LocationSource, GoogleMap.OnMarkerClickListener,
		GoogleMap.OnMapLongClickListener, AdListener {

	/**
	 * Null until setLayout obtains it from the map fragment, and still null on the boot path.
	 */
	protected GoogleMap map;
	/**
	 * Markers for the saved places, in the order they were added.
	 */
	protected List<Marker> mPlacesMarkerList;
	/**
	 * Circles keyed by the integer place id, the same number used as the marker title and the
	 * geofence id string.
	 */
	protected Hashtable<Integer, Circle> mPlacesCircelList;
	protected GeoFencingWraper mGeofencing;
	/**
	 * True while the camera animates toward a marker, and openMarkerOptions shows no dialog while
	 * it is set.
	 */
	protected boolean isMarkerDilogShowing = false;
	/**
	 * Holds place ids as decimal strings such as "1" or "2", not display names. savePlacesWrapper
	 * parses each with Integer.parseInt, so a non-numeric entry throws there.
	 */
	List<String> listAdapter;

	/**
	 * Set by activate and cleared by deactivate when this object serves as a LocationSource.
	 */
	LocationSource.OnLocationChangedListener myLocationListener = null;

	/**
	 * Private preferences file named after this class, holding "Places_size" and "Place_<i>"
	 * entries.
	 */
	protected SharedPreferences prefs;

	ProgressDialog loadingDialog = null;

	private ArrayList arrayList;

	private Marker userMarker;
	private int userIcon = 0;

	private int foodIcon;

	private int drinkIcon;

	private int shopIcon;

	private Button btncafe;

	private Button btngasstation;

	private Button btnrestaurant;

	/**
	 * Passed to requestLocationUpdates in setLayout: updates at most every 500 ms and only after 5
	 * m of movement.
	 */
	private long minUpdateTime = 500;

	private float minUpdateDistance = 5;

	/**
	 * Value of the types parameter in the nearby-search URL built by prepareString.
	 */
	private String placesFilter = "cafe";

	private String[] places_filterlist = { "restaurant", "cafe", "gas_station" };

	/**
	 * Remembered position, starting at 0.0 so the first fix is compared with latitude 0, longitude
	 * 0.
	 */
	private double currentLatitude;

	private double currentLongititude;

	/**
	 * Receiver of forwarded onActivityResult calls, and only one is held at a time.
	 */
	private IActivityResultListener mIActivityResult;

	private LocationManager locMan;
	/**
	 * Chosen by updatePlaces via getBestProvider. getBestLocation substitutes the network provider
	 * while this is null.
	 */
	private String bestLocationProvider;

	private String placesSearchStr;

	/**
	 * Coordinates read by updatePlaces or prepareString. They stay 0 when no last-known location
	 * exists, and the search URL is then built for 0,0.
	 */
	double lat = 0, lng = 0;

	/**
	 * onLocationChanged stores a new position only when it lies more than 1000 m from the
	 * remembered one.
	 */
	private float minDifferenceInMeters = 1000;

	// cycles 1..4: satellite, hybrid, terrain, street
	private int mapViewType = 1;

	boolean toggleMapScreen = true;

	/**
	 * Created on the UI thread by setAd and shown from onReceiveAd when that callback reports this
	 * same ad.
	 */
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.activity_main);

		// Extras are null on a normal launch, hence the null check before reading the flag.
		Bundle b = getIntent().getExtras();

		// Boot path: geofences are rebuilt from stored ids without any layout or map, then the
		// activity closes itself. Passing true keeps registerAllPlaces from showing toasts.
		if (b != null && b.getBoolean("bootcomplete")) {
			initGeofence();
			loadSavedPlaces();
			registerAllPlaces(true);
			finish();
		} else {

			// check if google play enabled on device
			int resultCode = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(this);

			// Without Play services only an OK dialog appears and mGeofencing stays null, which
			// onResume and onPause check before using it.
			if (resultCode != ConnectionResult.SUCCESS) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getResources().getString(
						R.string.Playservices_missing));
				builder.setCancelable(true);
				builder.setPositiveButton("OK", null);

				final AlertDialog dialog = builder.create();

				dialog.show();

			} else {
				// initGeofence must come first because loadPlacesArray reads prefs, which
				// initGeofence assigns.
				initGeofence();
				loadSavedPlaces();
				setLayout();
			}

		}

	}

	/**
	 * Creates the geofence wrapper and opens the preferences that loading and saving place ids
	 * rely on.
	 */
	private void initGeofence() {

		mGeofencing = new GeoFencingWraper(this);
		mGeofencing.onCreateWrapper();
		prefs = getSharedPreferences(MainActivity.class.getSimpleName(),
				Context.MODE_PRIVATE);

	}

	void setLayout() {
		// Ad setup failures are swallowed so the map still loads.
		try {
			AdView adview = (AdView) findViewById(R.id.adView);
			AdRequest re = new AdRequest();
			adview.loadAd(re);

			setAd();
		} catch (Exception e) {
		}

		// initialize arrayList

		mPlacesMarkerList = new ArrayList<Marker>();
		// Both collections are created here, so addPlace and populateMapWithPlaces depend on
		// setLayout having run.
		mPlacesCircelList = new Hashtable<Integer, Circle>();

		// icons
		userIcon = R.drawable.yellow_point;
		foodIcon = R.drawable.red_point;
		drinkIcon = R.drawable.blue_point;
		shopIcon = R.drawable.green_point;

		// / set listview

		setListView();

		setButtons();

		setsearchbutton();

		setMapViewButton();

		// try to obtain the map from the SupportMapFragment
		if (map == null) {
			// The long-click listener is attached once, when the map is first obtained from the
			// fragment.
			map = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			map.setOnMapLongClickListener(this);
		}
		// contnue if map is not null
		if (map != null) {
			try {
				// place the saved places first, so a failing location request cannot skip them,
				// then update the location and zoom to it
				populateMapWithPlaces();
				// updatePlaces sets bestLocationProvider, which getBestLocation reads in the next
				// call, so this order matters.
				updatePlaces();

				locMan = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				// Updates arrive in onLocationChanged, and any exception from the request is
				// swallowed.
				locMan.requestLocationUpdates(getBestLocation(),
						minUpdateTime, minUpdateDistance, this);

			} catch (Exception ex) {
			}
		}

		// The help dialog appears while isTutorial is false, and onMapLongClick calls
		// TutorialFinish at that point.
		if (mGeofencing.getmPrefs() != null) {
			if (mGeofencing.getmPrefs().isTutorial() == false) {
				// start tutorial

				HelpDialog objDialog = new HelpDialog(MainActivity.this);
				objDialog.show();

			}
		}

		addTapContextAd();

	}

	private void addTapContextAd() {
	}

	/**
	 * Each tap advances the map type and updates the label to match.
	 */
	private void setMapViewButton() {

		final TextView txtMapView = (TextView) findViewById(R.id.textViewMapview);
		ImageView mapview = (ImageView) findViewById(R.id.imageviewmapview);

		mapview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: from 1, four taps give satellite (now 2), hybrid (3), terrain (4), then
				// normal with mapViewType back at 1.
				if (mapViewType == 1) {
					map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
					txtMapView.setText(getResources().getString(
							R.string.Map_satellite));
					mapViewType++;
				} else if (mapViewType == 2) {
					map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
					txtMapView.setText(getResources().getString(
							R.string.map_hybird));
					mapViewType++;
				} else if (mapViewType == 3) {
					map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
					txtMapView.setText(getResources().getString(
							R.string.map_terrain));
					mapViewType++;
				} else if (mapViewType == 4) {
					map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					txtMapView.setText(getResources().getString(
							R.string.map_street));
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
				SettingsDialog objDialog = new SettingsDialog(MainActivity.this);
				objDialog.show();

			}
		});

	}

	/**
	 * Copies the stored ids into a fresh listAdapter. With nothing stored, "Places_size" defaults
	 * to 0 and the list is empty.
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

				AllPlacesGrid obj = new AllPlacesGrid(MainActivity.this,
						MainActivity.this);
				obj.show();

			}
		});

	}

	/**
	 * Rebuilds listAdapter from the getName values of the Place items in arrayList.
	 */
	private void reloadListView() {
		listAdapter.clear();
		for (int i = 0; i < arrayList.size(); i++)
			listAdapter.add(((Place) arrayList.get(i)).getName());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// check if google play services is available
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getApplicationContext());
		// This path shows the Play services error dialog with request code 1, while onCreate uses
		// a plain message dialog.
		if (resultCode != ConnectionResult.SUCCESS)
			GooglePlayServicesUtil.getErrorDialog(resultCode, this, 1).show();

		// mGeofencing is null when Play services were missing at creation.
		if (mGeofencing != null) {
			// reload geofence wrapper and register if any
			mGeofencing.onresume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// remove location requests from location manager
		if (map != null) {
			map.setLocationSource(null);
			locMan.removeUpdates(this);
		}
		if (mGeofencing != null) {
			// Ids are written to preferences on every pause, which is how places added by addPlace
			// persist across restarts.
			mGeofencing.onPause();
			// save places to shared preferences
			savePlacesWrapper();
		}
	}

	// find the last known location and zoom to it
	private void updatePlaces() {

		// Tries the best enabled provider, then network, GPS and passive, stopping at the first
		// non-null last-known location.
		locMan = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location lastLoc = null;

		// try to get last best location
		Criteria criteria = new Criteria();
		bestLocationProvider = locMan.getBestProvider(criteria, true);
		if (bestLocationProvider != null)
			lastLoc = locMan.getLastKnownLocation(bestLocationProvider);
		if (lastLoc == null) {
			// if all else fails, try network location
			lastLoc = locMan
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (lastLoc == null) {
				// if all else fails, try gps
				lastLoc = locMan
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (lastLoc == null) {
				// if all else fails, try passive location
				lastLoc = locMan
						.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
			}
		}

		// Without any location, nothing below runs: the camera stays put, my-location stays off
		// and no marker click listener is set.
		if (lastLoc != null) {
			// get the currnet location and create a Location object
			lat = lastLoc.getLatitude();
			lng = lastLoc.getLongitude();

			LatLng lastLatLng = new LatLng(lat, lng);

			if (userMarker != null)
				userMarker.remove();

			// zoom to current position:
			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(lastLatLng).zoom(14).tilt(30).build();

			// Zoom 14 with a 30 degree tilt, the same framing animateTo uses for markers.
			map.animateCamera(CameraUpdateFactory
					.newCameraPosition(cameraPosition));
			map.setMyLocationEnabled(true);
			// Rebuilds the nearby-search URL around the freshly read coordinates.
			prepareString();

			map.setOnMarkerClickListener(this);

		}
	}

	/**
	 * Moves the camera onto a marker without opening any dialog.
	 */
	public void animateTo(Marker marker) {
		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(marker.getPosition()).zoom(14).tilt(30).build();

		map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
	}

	public void animateCameraTo_openMarkerDialog(final Marker marker) {

		CameraPosition camPosition = map.getCameraPosition();

		// Compares positions floored to two decimals. For example, latitudes 48.1234 and 48.1299
		// both become 48.12, so the dialog opens at once without animating.
		if ((Math.floor(camPosition.target.latitude * 100) / 100) == (Math
				.floor(marker.getPosition().latitude * 100) / 100)
				&& (Math.floor(camPosition.target.longitude * 100) / 100) == (Math
						.floor(marker.getPosition().longitude * 100) / 100)) {

			// if the same position dont need to animated to
			isMarkerDilogShowing = false;
			openMarkerOptions(marker);

		} else {

			// While the camera moves, the flag makes openMarkerOptions ignore marker clicks, so
			// only the dialog opened in onFinish appears.
			map.getUiSettings().setScrollGesturesEnabled(false);// donot allow
																// scroll untill
																// animated
																// over
			isMarkerDilogShowing = true;
			// Only scrolling is disabled for the animation. onCancel re-enables all gestures,
			// while onFinish re-enables only scrolling.
			map.animateCamera(CameraUpdateFactory.newLatLng(marker
					.getPosition()),
					new GoogleMap.CancelableCallback() {

						@Override
						public void onCancel() {

							isMarkerDilogShowing = false;
							map.getUiSettings().setAllGesturesEnabled(true);
						}

						@Override
						public void onFinish() {

							// The flag must be cleared before openMarkerOptions, or the dialog
							// would be suppressed.
							isMarkerDilogShowing = false;
							map.getUiSettings().setScrollGesturesEnabled(
									true);// alow scrolling since animation
											// is finished
							openMarkerOptions(marker);

						}
					});
		}

	}

	/**
	 * Shows a MarkerDialog for the marker unless a camera animation is in progress.
	 */
	public void openMarkerOptions(Marker marker) {
		if (isMarkerDilogShowing == false) {
			MarkerDialog d = new MarkerDialog(MainActivity.this, marker);
			d.show();
		}
	}

	/**
	 * Reads the last-known location from the chosen provider and keeps the previous lat and lng
	 * when none exists.
	 */
	private void prepareString() {
		Location lastLoc = locMan
				.getLastKnownLocation(getBestLocation());
		if (lastLoc != null) {
			// get the currnet location and create a Location object
			lat = lastLoc.getLatitude();
			lng = lastLoc.getLongitude();

		}
		// Example: at 10.5, 20.25 with the default filter, the query holds
		// location=10.5,20.25&radius=6000&sensor=true&types=cafe.
		placesSearchStr = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?location="
				+ lat
				+ ","
				+ lng
				+ "&radius=6000&sensor=true&types="
				+ placesFilter
				+ "&key=YOUR_PLACES_API_KEY";

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		// Returning true marks the help and places items as handled, while other items go to the
		// superclass.
		if (item.getItemId() == R.id.action_help) {

			HelpDialog obj = new HelpDialog(this);
			obj.show();

		} else if (item.getItemId() == R.id.action_my_places) {
			AllPlacesGrid obj = new AllPlacesGrid(this, this);
			obj.show();

		} else {

			return super.onMenuItemSelected(featureId, item);
		}
		return true;
	}

	/**
	 * Removes every place marker from the map and empties the list. Circles in mPlacesCircelList
	 * remain on the map.
	 */
	private void removePlacesMarkers() {
		for (int i = 0; i < mPlacesMarkerList.size(); i++) {
			mPlacesMarkerList.get(i).remove();
		}
		mPlacesMarkerList.clear();
	}

	@Override
	public void onLocationChanged(Location location) {
		// These locals shadow the lat and lng fields, so this callback leaves those fields
		// unchanged.
		double lat = location.getLatitude();
		double lng = location.getLongitude();
		LatLng latLng = new LatLng(lat, lng);

		if (userMarker != null)
			userMarker.remove();

		// Built from the provider name only to carry the remembered coordinates into distanceTo.
		Location oldLoc = new Location(getBestLocation());

		oldLoc.setLatitude(currentLatitude);
		oldLoc.setLongitude(currentLongititude);

		// Distance in meters. Measured from the starting 0,0, a first fix more than 1000 m away
		// from that point is stored.
		float diffrenceCovered = location.distanceTo(oldLoc);

		// only remember the new position once the user moved far enough
		if (diffrenceCovered > minDifferenceInMeters) {

			currentLatitude = location.getLatitude();
			currentLongititude = location.getLongitude();

		}

	}

	@Override
	public void onProviderDisabled(String provider) {
		// nothing
	}

	@Override
	public void onProviderEnabled(String provider) {
		// nothing
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * The map calls this when this object is its LocationSource. It requests GPS updates with no
	 * time limit and a 10 m distance, and network updates every 100 ms with no distance limit, all
	 * delivered to onLocationChanged.
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		myLocationListener = listener;
		// request updates from LocationManager
		LocationProvider gpsProvider = locMan
				.getProvider(LocationManager.GPS_PROVIDER);
		if (gpsProvider != null)
			locMan.requestLocationUpdates(gpsProvider.getName(), /* minTime */
			0, /* minDistance */
			10, this);
		LocationProvider networkProvider = locMan
				.getProvider(LocationManager.NETWORK_PROVIDER);
		if (networkProvider != null)
			locMan.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
					/* minTime */
					100, /* minDistance */
					0, this);
	}

	@Override
	public void deactivate() {
		myLocationListener = null;
	}

	/**
	 * Returning true consumes the click, so the map's default info-window and camera move do not
	 * run.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {

		openMarkerOptions(marker);

		return true;
	}

	public void registerOnActivityResultListner(
			IActivityResultListener pIOnActivityresult) {
		mIActivityResult = pIOnActivityresult;
	}

	/**
	 * Clears the single listener regardless of which one is passed.
	 */
	public void unregisterOnActivityResultListner(
			IActivityResultListener pIOnActivityresult) {
		mIActivityResult = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// delegate the Activity's results to the GeofenceWrapper
		mGeofencing.onActivityReuslt(requestCode, resultCode, intent);

		// The geofence wrapper receives every result first, then the registered listener if one is
		// set.
		if (mIActivityResult != null)
			mIActivityResult.IOnActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onMapLongClick(LatLng point) {
		// add a place at the clicked point
		if (mGeofencing.getmPrefs().isTutorial() == false) {
			// The first long-press during the tutorial ends it.
			mGeofencing.getmPrefs().TutorialFinish();
		}

		addPlace(point, null);
	}

	/**
	 * Adds one place at point. The marker title, circle key, list entry and geofence id all use
	 * the current placeCounter.
	 */
	public void addPlace(LatLng point, String LocationName) {
		// add marker
		String placeTitle = null;

		// Without a name, placeCounter 3 gives snippet "place 3" and geofence title "3". With a
		// name, it becomes both snippet and geofence title, while the marker title stays numeric.
		if (LocationName == null) {
			LocationName = "place " + String.valueOf(placeCounter);
			placeTitle = "" + placeCounter;
		} else {
			placeTitle = LocationName;
		}
		mPlacesMarkerList.add(map.addMarker(new MarkerOptions()
				.title("" + placeCounter).position(point)
				.icon(BitmapDescriptorFactory.fromResource(foodIcon))
				.snippet(LocationName)));

		// add to list view
		listAdapter.add("" + placeCounter);

		// add circle listener
		mPlacesCircelList.put(placeCounter, map.addCircle(new CircleOptions()
				.center(point).fillColor(0x5500ff00).strokeColor(Color.BLACK)
				.strokeWidth(1).radius(500)));

		// add to geofence wrapper and register
		mGeofencing.onRegisterClicked(point.longitude, point.latitude, String
				.valueOf(placeCounter), 500, placeTitle, -1, -1, -1, -1, -1,
				true, new Person("", "", ""));

		// Incremented last so every step above shares one id, and the next long-press gets the
		// following number.
		placeCounter++;
	}

	/**
	 * Next place id, which populateMapWithPlaces resets to one more than the last stored id.
	 */
	int placeCounter = 1;

	// register all geofences in a list
	public void registerAllPlaces(boolean isAutoRegister) {
		// listAdapter is null until loadSavedPlaces has run.
		if (listAdapter != null) {

			// create list of geofences and add all to the list
			ArrayList<Geofence> geolist = new ArrayList<Geofence>();

			// Toasts appear only for user-triggered calls, and the confirmation is shown before
			// registration actually runs.
			if (listAdapter.size() == 0) {
				if (!isAutoRegister)
					showToastMessage(getResources().getString(
							R.string.No_Places));
			} else {
				if (!isAutoRegister)
					showToastMessage(getResources().getString(
							R.string.All_places_registered));
			}

			for (int i = 0; i < listAdapter.size(); i++) {
				String id = listAdapter.get(i);

				// Each stored id becomes a Geofence through its saved SimpleGeofence.
				SimpleGeofence tempGeoFenceobj = mGeofencing.getmPrefs()
						.getGeofence(id);
				geolist.add(tempGeoFenceobj.toGeofence());
			}

			// register the list at once
			if (listAdapter.size() > 0) {
				// All geofences are registered in a single call.
				mGeofencing.onRegisterAll(geolist);
			}
		}
	}

	/**
	 * Posts the toast to the UI thread so callers on any thread can use it.
	 */
	private void showToastMessage(final String string) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(MainActivity.this, string, Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	/**
	 * Draws a marker and circle for each stored id whose SimpleGeofence exists, using the stored
	 * radius rather than the fixed 500 m of addPlace.
	 */
	private void populateMapWithPlaces() {
		// load places from shared preferences
		// and place it on the map

		for (int i = 0; i < listAdapter.size(); i++) {
			String id = listAdapter.get(i);

			SimpleGeofence tempGeoFenceobj = mGeofencing.getmPrefs().getGeofence(
					id);
			if (tempGeoFenceobj == null)
				continue;
			LatLng point = new LatLng(tempGeoFenceobj.getLatitude(),
					tempGeoFenceobj.getLongitude());

			mPlacesMarkerList.add(map.addMarker(new MarkerOptions()
					.title("" + id).position(point)
					.icon(BitmapDescriptorFactory.fromResource(foodIcon))
					.snippet(tempGeoFenceobj.getTitle())));
			// The id string must parse as an integer to key the circle table.
			mPlacesCircelList.put(Integer.parseInt(id), map.addCircle(new CircleOptions()
					.center(point).fillColor(0x5500ff00).strokeColor(Color.BLACK)
					.strokeWidth(1).radius(tempGeoFenceobj.getRadius())));
		}

		// places counter should be larger than the last place placed
		try {
			// Takes the last list entry, not the largest, so ids "1","4","2" give placeCounter 3.
			// An empty list throws, and the counter falls back to 1.
			placeCounter = Integer.parseInt("" + listAdapter.get(listAdapter.size() - 1)) + 1;
		} catch (Exception ex) {
			placeCounter = 1;
		}

	}

	/**
	 * Writes the count under "Places_size" and each id under "Place_<index>". Entries past a
	 * smaller new count stay stored but are never read, since loading stops at the count.
	 */
	public boolean savePlacesArray(ArrayList<String> places) {
		SharedPreferences.Editor mEdit1 = prefs.edit();

		mEdit1.putInt("Places_size", places.size());

		for (int i = 0; i < places.size(); i++) {
			mEdit1.remove("Place_" + i);
			mEdit1.putString("Place_" + i, "" + places.get(i));
		}

		// commit writes synchronously and reports whether the write succeeded.
		return mEdit1.commit();
	}

	/**
	 * Reads through the prefs field, so initGeofence must run first. A missing "Place_<i>" entry
	 * yields null in the list.
	 */
	public ArrayList<String> loadPlacesArray(Context mContext) {
		ArrayList<String> places = new ArrayList<String>();

		int size = prefs.getInt("Places_size", 0);

		for (int i = 0; i < size; i++) {
			places.add(prefs.getString("Place_" + i, null));
		}

		return places;
	}

	/**
	 * Each id passes through Integer.parseInt before saving, so "07" would be stored as "7".
	 */
	public void savePlacesWrapper() {

		// save places to shared preferences
		ArrayList<String> places = new ArrayList<String>();

		for (int i = 0; i < listAdapter.size(); i++) {
			int hashindex = Integer.parseInt(listAdapter.get(i));
			places.add("" + hashindex);
		}
		savePlacesArray(places);

	}

	/**
	 * Returns the provider chosen in updatePlaces, or the network provider name when none was
	 * chosen.
	 */
	String getBestLocation() {
		return (bestLocationProvider != null ? bestLocationProvider
				: LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * Each call creates a new dialog and replaces the reference, so hideLoading dismisses only the
	 * latest one.
	 */
	public void showloading(String msg) {

		loadingDialog = new ProgressDialog(this);
		loadingDialog.setTitle(getResources().getString(R.string.wait_text));
		loadingDialog.setMessage(msg);
		loadingDialog.show();

	}

	/**
	 * Errors from dismissing are printed and otherwise ignored.
	 */
	public void hideLoading() {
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

	/**
	 * Random.nextBoolean gives about an even chance per setLayout call of loading an interstitial.
	 */
	private void setAd() {

		// show an interstitial only on about half of the launches
		boolean isInter = new Random().nextBoolean();

		if (isInter) {

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {

						// Create the interstitial
						interstitial = new InterstitialAd(MainActivity.this,
								"YOUR_INTERSTITIAL_AD_UNIT_ID");

						// Create ad request

						AdRequest adRequest = new AdRequest();

						// Begin loading your interstitial
						interstitial.loadAd(adRequest);

						interstitial.setAdListener(MainActivity.this);

					} catch (Exception ex) {
					}
				}
			});
		}

	}

	@Override
	public void onReceiveAd(Ad ad) {
		// Identity check, so this callback shows only the interstitial and not the banner.
		if (ad == interstitial) {
			interstitial.show();
		}

	}

	@Override
	public void onDismissScreen(Ad ad) {

	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {

	}

	@Override
	public void onLeaveApplication(Ad ad) {

	}

	@Override
	public void onPresentScreen(Ad ad) {

	}
}
