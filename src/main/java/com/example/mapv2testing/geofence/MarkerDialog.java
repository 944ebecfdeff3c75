/*
 * Edits one geofence place shown as a map marker, using the marker's title as the place's key in
 * the main activity's lists and in the stored geofences. On creation it fills the layout and loads
 * the stored radius into a spinner. Its buttons re-register the place with new text and radius,
 * remove it after confirmation, or open the event and notification dialogs with the chosen radius.
 * While shown, it keeps the main activity's dialog-showing flag set, and it clears that flag on
 * stop or dismiss.
 */
package com.example.mapv2testing.geofence;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import bs.geofence.tracker.tasker.R;

import bs.geofence.tracker.tasker.com.geofence.tracker.tasker.GeoFenceEvent;
import bs.geofence.tracker.tasker.helper.Utility;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MarkerDialog extends Dialog {
	Marker mMarker;
	MainActivity mMain;
	EditText detailsText;
	/**
	 * Holds the default radius until addSpinnerradius replaces it with the stored value; it is
	 * truncated to int whenever it is passed to another dialog or to re-registration.
	 */
	private float radius=500;
	/**
	 * Maps each offered radius to its 1-based spinner position and is the inverse of
	 * radiusHashTableMaping; addSpinnerradius fills both, so both are null before onCreate runs.
	 */
	private Hashtable<Float, Integer> radiusHashTable;
	private Hashtable<Integer, Float> radiusHashTableMaping;

	public MarkerDialog(Context contextp, Marker markerp) {
		super(contextp);
		mMain=(MainActivity) contextp;	
		mMarker=markerp;
	}
	@Override
	public void show() {
		super.show();
		// The main activity's flag mirrors this dialog's visibility; onStop and dismiss both clear
		// it, so either way of closing resets it.
		mMain.isMarkerDilogShowing=true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		mMain.isMarkerDilogShowing=false;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		mMain.isMarkerDilogShowing=false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.markerdialog);
		setTitle(mMarker.getSnippet());
		Button removeMarker=(Button) findViewById(R.id.buttonmarkerremove);
		removeMarker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utility.showConfirmExitDialog(mMain,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Removal expects a numeric title, which is parsed as an int to find the
						// circle; the place is then dropped from the list adapter, marker list,
						// circle list, registered geofences and map, in that order, before the
						// confirmation and this dialog close.
						String index=mMarker.getTitle();
						mMain.listAdapter.remove(mMarker.getTitle());				
						mMain.mPlacesMarkerList.remove(mMarker);
						mMain.mPlacesCircelList.get(Integer.parseInt(index)).remove();
						mMain.mPlacesCircelList.remove(Integer.valueOf(Integer.parseInt(index)));
						mMain.mGeofencing.onUnregisterGeofenceClicked(index);
						mMarker.remove();
						dialog.cancel();
						dismiss();
					}
				},mMain.getResources().getString(R.string.REMOVE_PLACE_TEXT));

			}
		});
		Button dismissMarker=(Button) findViewById(R.id.buttonmarkerDissmis);
		dismissMarker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String index=mMarker.getTitle();
				// Blank text skips saving. Non-empty text re-registers the geofence with the
				// stored event settings, the new text and the spinner radius, then updates the
				// marker snippet and circle radius to match.
				if(!detailsText.getText().toString().equals("")){
					GeoFenceEvent geoEventobj=mMain.mGeofencing.getmPrefs().getGeofence(mMarker.getTitle()).getGeofenceEvents();
					mMain.mGeofencing.onRegisterClicked(
							mMarker.getPosition().longitude,
							mMarker.getPosition().latitude,
							""+index,
							(int) radius, 
							detailsText.getText().toString(),
							geoEventobj.getRingerType(),
							geoEventobj.getWifiState(),
							geoEventobj.getBrightnessType(),
							geoEventobj.getBlueToothType(),
							geoEventobj.getGPSstate(),
							geoEventobj.isNotificationActive(),
							geoEventobj.getAlertPerson()
							);
					mMarker.setSnippet(detailsText.getText().toString());
					mMain.mPlacesCircelList.get(Integer.parseInt(index)).setRadius(radius);
				}
				else{
					// With blank text the field is reset to a default label, and nothing is
					// registered before the dialog closes.
					detailsText.setText("place "+index);
				}
				dismiss();
			}
		});
		Button eventMarker=(Button) findViewById(R.id.buttonmarkerevent);
		eventMarker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the radius currently chosen in the spinner, which can differ from the
				// stored one if the user changed it without saving.
				MarkerEventDialog obj=new MarkerEventDialog(mMain, mMarker,(int) radius);
				obj.show();				
			}
		});
		detailsText=(EditText) findViewById(R.id.editTextmakrkerdetails);
		detailsText.setText(mMarker.getSnippet());	
		Button exitMarker=(Button) findViewById(R.id.buttonmarkerExit);
		exitMarker.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Runs after detailsText is assigned; the stored geofence for this marker's title must
		// exist, because its radius is read here.
		addSpinnerradius();
		addNotificationButton();
	}

	private void addNotificationButton() {
		Button btnNotification=(Button) findViewById(R.id.buttonNotification);
		btnNotification.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				NotificationDialog obj=new NotificationDialog(mMain, mMarker,(int) radius);
				obj.show();
			}
		});
	}
	public void addSpinnerradius() {
		// radius -> 1-based spinner position, and back
		radiusHashTable =new Hashtable<Float, Integer>();
		radiusHashTableMaping =new Hashtable<Integer, Float>();
		radiusHashTable.put(10f, 1);
		radiusHashTable.put(20f, 2);
		radiusHashTable.put(50f, 3);
		radiusHashTable.put(100f, 4);
		radiusHashTable.put(200f, 5);
		radiusHashTable.put(500f, 6);
		radiusHashTable.put(700f, 7);
		radiusHashTable.put(1000f, 8);
		radiusHashTable.put(2000f, 9);

		radiusHashTableMaping.put(1, 10f);
		radiusHashTableMaping.put(2, 20f);
		radiusHashTableMaping.put(3, 50f);
		radiusHashTableMaping.put(4, 100f);
		radiusHashTableMaping.put(5, 200f);
		radiusHashTableMaping.put(6, 500f);
		radiusHashTableMaping.put(7, 700f);
		radiusHashTableMaping.put(8, 1000f);
		radiusHashTableMaping.put(9, 2000f);

		Spinner spinnerRadius=(Spinner)findViewById(R.id.spinnerradius);
		List<String> list = new ArrayList<String>();      
		list.add(mMain.getResources().getString(R.string.radius_10));
		list.add(mMain.getResources().getString(R.string.radius_20));
		list.add(mMain.getResources().getString(R.string.radius_50));
		list.add(mMain.getResources().getString(R.string.radius_100));
		list.add(mMain.getResources().getString(R.string.radius_200));
		list.add(mMain.getResources().getString(R.string.radius_500));
		list.add(mMain.getResources().getString(R.string.radius_700));
		list.add(mMain.getResources().getString(R.string.radius_1000));
		list.add(mMain.getResources().getString(R.string.radius_2000));


		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mMain, android.R.layout.simple_spinner_item,list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerRadius.setAdapter(dataAdapter);

		// The stored radius must be one of the nine keys above. For example, 500 maps to position
		// 6 and selection index 5, while an unlisted value makes get return null and unboxing
		// throws.
		radius=	mMain.mGeofencing.getmPrefs().getGeofence(mMarker.getTitle()).getRadius();
		spinnerRadius.setSelection(radiusHashTable.get(radius)-1);
		spinnerRadius.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Spinner positions are 0-based and the map keys 1-based, so position 0 yields 10
				// and position 8 yields 2000.
				radius=radiusHashTableMaping.get(position+1);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}
}
