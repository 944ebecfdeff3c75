/*
 * Lets the user choose device actions for one geofence place (ringer profile, Wi-Fi, brightness,
 * Bluetooth and GPS), each through its own spinner. Each spinner setup reads the current value
 * from the stored geofence events for the marker's title, selects it, and then tracks changes in a
 * field. The save button writes all five fields back through updateRegisteredGeofenceData. It
 * sends them along with the marker's position and snippet, the radius given by the caller, and the
 * stored notification settings. onCreate builds every spinner before wiring the save button.
 */
package com.example.mapv2testing.geofence;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import bs.geofence.tracker.tasker.R;

import bs.geofence.tracker.tasker.com.geofence.tracker.tasker.GeoFenceEvent;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MarkerEventDialog extends Dialog {
	Marker mMarker;
	MainActivity mMain;
	ListView list;
	/**
	 * Radius handed in by the caller and saved unchanged; this dialog has no control for editing
	 * it.
	 */
	int radius;
	/**
	 * Each action field uses -1 for the None choice and otherwise the spinner position; it stays
	 * -1 until its spinner setup loads the stored value.
	 */
	private int ringerType=-1;
	private int wifiState=-1;
	private int brightnessType=-1;
	private int blueToothType=-1;
	private int GPSstate=-1;

	public MarkerEventDialog(Context context, Marker marker,int pradius) {
		super(context);
		mMain=(MainActivity) context;	
		mMarker=marker;
		radius=pradius;

	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.markereventsdialog);
		setTitle(mMarker.getSnippet());
		// Each setup looks up its spinner by id, so all of them must run after setContentView.
		addSpinnerRinger();
		addSpinnerWifi();
		addSpinnerBrightness();
		addSpinnerBlueTooth();
		addSpinnerGps(); 
		addSavebutton();
	}

	private void addSavebutton() {
		Button savebtn=(Button) findViewById(R.id.buttonregistermarkerevents);
		savebtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				// Only the notification flag and alert person come from the stored events; the
				// five actions come from this dialog's fields and the place text comes from the
				// marker's current snippet.
				GeoFenceEvent geoEventobj=mMain.mGeofencing.getmPrefs().getGeofence(mMarker.getTitle()).getGeofenceEvents();
				String index=mMarker.getTitle();
				mMain.mGeofencing.updateRegisteredGeofenceData(
						mMarker.getPosition().longitude,
						mMarker.getPosition().latitude,
						""+index,
						radius, 
						mMarker.getSnippet(),
						ringerType,
						wifiState,
						brightnessType,
						blueToothType,
						GPSstate,
						geoEventobj.isNotificationActive(),
						geoEventobj.getAlertPerson()
						);	
				dismiss();								
			}
		});
	}
	public void addSpinnerRinger() {

		Spinner spinnerringer=(Spinner)findViewById(R.id.spinnerringer);
		List<String> list = new ArrayList<String>();      
		list.add(mMain.getResources().getString(R.string.None));
		list.add(mMain.getResources().getString(R.string.Profile_Silent));
		list.add(mMain.getResources().getString(R.string.profile_ringer));
		list.add(mMain.getResources().getString(R.string.Profile_vibrator));


		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mMain, android.R.layout.simple_spinner_item,list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerringer.setAdapter(dataAdapter);

		// The stored value is used directly as the selection index, so a stored ringer type of 2
		// selects the third entry; the listener below is its inverse for positions 1 to 3.
		ringerType=	mMain.mGeofencing.getmPrefs().getGeofence(mMarker.getTitle()).getGeofenceEvents().getRingerType();
		spinnerringer.setSelection(ringerType);
		spinnerringer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is None and is stored as -1; picking the fourth entry, at position 3,
				// stores 3.
				if(position==0){
					ringerType=-1;
				}else{
					ringerType=position;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	public void addSpinnerWifi() {
		Spinner spinnerWifi=(Spinner)findViewById(R.id.spinnerwifistate);
		List<String> list = new ArrayList<String>();      
		list.add(mMain.getResources().getString(R.string.None));
		list.add(mMain.getResources().getString(R.string.PROFILE_WIFI_ON));
		list.add(mMain.getResources().getString(R.string.PROFILE_WIFI_OFF));


		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mMain, android.R.layout.simple_spinner_item,list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerWifi.setAdapter(dataAdapter);

		// Same pattern as the ringer: the stored value selects the entry, and the listener maps
		// None to -1 and the two other entries to 1 and 2.
		wifiState=	mMain.mGeofencing.getmPrefs().getGeofence(mMarker.getTitle()).getGeofenceEvents().getWifiState();
		spinnerWifi.setSelection(wifiState);
		spinnerWifi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if(position==0){
					wifiState=-1;
				}
				else
				{
					wifiState=position;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}
	public void addSpinnerBrightness() {
		Spinner spinnerBrightness=(Spinner)findViewById(R.id.spinnerbrightnessType);
		List<String> list = new ArrayList<String>();      
		list.add(mMain.getResources().getString(R.string.None));
		list.add(mMain.getResources().getString(R.string.PROFILE_BRIGHTNESS_LOW));
		list.add(mMain.getResources().getString(R.string.PROFILE_BRIGHTNESS_SAVER));
		list.add(mMain.getResources().getString(R.string.PROFILE_BRIGHTNESS_MEDIUM));
		list.add(mMain.getResources().getString(R.string.PROFILE_BRIGHTNESS_HIGH));


		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mMain, android.R.layout.simple_spinner_item,list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerBrightness.setAdapter(dataAdapter);

		// This spinner has five entries, so a stored brightness type from 1 to 4 selects the
		// matching level, and the listener stores positions 1 to 4 as they are.
		brightnessType=	mMain.mGeofencing.getmPrefs().getGeofence(mMarker.getTitle()).getGeofenceEvents().getBrightnessType();
		spinnerBrightness.setSelection(brightnessType);
		spinnerBrightness.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if(position==0){

					brightnessType=-1;
				}
				else
				{
					brightnessType=position;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}
	public void addSpinnerBlueTooth() {

		Spinner spinnerBluetooth=(Spinner)findViewById(R.id.spinnerBluetooth);
		List<String> list = new ArrayList<String>();      
		// Three entries: None is stored as -1, and the next two are stored as 1 and 2.
		list.add(mMain.getResources().getString(R.string.None));
		list.add(mMain.getResources().getString(R.string.PROFILE_WIFI_ON));
		list.add(mMain.getResources().getString(R.string.PROFILE_WIFI_OFF));


		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mMain, android.R.layout.simple_spinner_item,list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerBluetooth.setAdapter(dataAdapter);

		blueToothType=	mMain.mGeofencing.getmPrefs().getGeofence(mMarker.getTitle()).getGeofenceEvents().getBlueToothType();
		spinnerBluetooth.setSelection(blueToothType);
		spinnerBluetooth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if(position==0){
					blueToothType=-1;
				}
				else
				{
					blueToothType=position;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}
	public void addSpinnerGps() {

		Spinner spinnergps=(Spinner)findViewById(R.id.spinnerGPS);
		List<String> list = new ArrayList<String>();      
		// Three entries as well, so GPSstate ends up as -1, 1 or 2.
		list.add(mMain.getResources().getString(R.string.None));
		list.add(mMain.getResources().getString(R.string.PROFILE_WIFI_ON));
		list.add(mMain.getResources().getString(R.string.PROFILE_WIFI_OFF));


		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mMain, android.R.layout.simple_spinner_item,list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnergps.setAdapter(dataAdapter);

		GPSstate=	mMain.mGeofencing.getmPrefs().getGeofence(mMarker.getTitle()).getGeofenceEvents().getGPSstate();
		spinnergps.setSelection(GPSstate);
		spinnergps.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if(position==0){
					GPSstate=-1;
				}
				else{
					GPSstate=position;	
				}

			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
}
