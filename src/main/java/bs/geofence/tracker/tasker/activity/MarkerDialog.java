/*
 * Shows a dialog for one map marker's geofence, where the user can edit its details text and
 * radius, remove the place, or open the event and notification dialogs. The marker's title is a
 * numeric index and is used both as the geofence id in the stored preferences and as the key into
 * MainActivity's circle collection. The `radius` field is loaded from the stored geofence when the
 * spinner is built, changed by spinner selections, and then used to re-register the geofence or
 * passed on to the child dialogs. `show`, `onStop` and `dismiss` keep MainActivity's
 * `isMarkerDilogShowing` flag in step with whether the dialog is visible.
 */
package bs.geofence.tracker.tasker.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import bs.geofence.tracker.tasker.R;
import bs.geofence.tracker.tasker.com.geofence.tracker.tasker.GeoFenceEvent;
import bs.geofence.tracker.tasker.com.geofence.tracker.tasker.SimpleGeofence;
import bs.geofence.tracker.tasker.helper.Utility;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MarkerDialog extends Dialog
{
	/**
	 * Holds the constructor's context cast to MainActivity, so this dialog must be created with a
	 * MainActivity or the cast throws.
	 */
	MainActivity mMain;
	Marker mMarker;
	/**
	 * Starts at 500 but is overwritten in addSpinnerradius, and is cast to int wherever it is
	 * handed on.
	 */
	private float radius = 500;
	EditText detailsText;
	/**
	 * Maps a radius in metres to a 1-based spinner position; the field below holds the reverse
	 * mapping.
	 */
	private Hashtable<Float,Integer> radiusHashTable ;
	private Hashtable<Integer, Float> radiusHashTableMaping;

	public MarkerDialog(Context context, Marker marker)
	{
		super(context);
		mMain = (MainActivity)context;
		mMarker = marker;
	}
	
	@Override
	public void show() {
		super.show();
		mMain.isMarkerDilogShowing = true;
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Both onStop and dismiss clear the flag, so it ends up false whichever way the dialog
		// closes.
		mMain.isMarkerDilogShowing = false;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		mMain.isMarkerDilogShowing = false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.markerdialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView txt_title = (TextView) findViewById(R.id.textView_label);
		txt_title.setText(mMarker.getSnippet());
		
		Button removeMarker = (Button) findViewById(R.id.buttonmarkerremove);
		removeMarker.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Utility.showConfirmExitDialog(mMain, new DialogInterface.OnClickListener()
				{	
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The title is the place index as a string, reused below as the geofence
						// id and, once parsed, as the circle key.
						String index = mMarker.getTitle();
						mMain.listAdapter.remove(mMarker.getTitle());
						
						mMain.mPlacesMarkerList.remove(mMarker);
						// The circle is taken off the map first and then dropped from the
						// collection, so no circle is left drawn without an entry.
						mMain.mPlacesCircelList.get(Integer.parseInt(index)).remove();
						// Wrapping the index in an Integer passes an object rather than an int to
						// remove.
						mMain.mPlacesCircelList.remove(Integer.valueOf(Integer.parseInt(index)));
						mMain.mGeofencing.onUnregisterGeofenceClicked(index);
						mMarker.remove();
						dialog.cancel();
						dismiss();
					}
				}, mMain.getResources().getString(R.string.REMOVE_PLACE_TEXT));
			}
		});
		Button dismissMarker = (Button) findViewById(R.id.buttonmarkerDissmis);
		dismissMarker.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clicking this button saves the edits: with non-empty details it re-registers the
				// geofence under the same id.
				String index = mMarker.getTitle();
				if(!detailsText.getText().toString().equals(""))
				{
					// The stored enter and exit events are read back so that re-registering with
					// new text or a new radius keeps them.
					SimpleGeofence  simpleGeofenceObj = mMain.mGeofencing.getmPrefs().getGeofence(mMarker.getTitle());
					GeoFenceEvent geoEventEnter = simpleGeofenceObj.getGeofenceEventsEnter();
					GeoFenceEvent geoEventExit = simpleGeofenceObj.getmGeofenceEventExit();	
					// Longitude is passed before latitude to match this call's parameter order.
					mMain.mGeofencing.onRegisterClicked(mMarker.getPosition().longitude, mMarker.getPosition().latitude, ""+index, (int)radius,detailsText.getText().toString(),geoEventEnter,geoEventExit);
					mMarker.setSnippet(detailsText.getText().toString());
					mMain.mPlacesCircelList.get(Integer.parseInt(index)).setRadius(radius);
				}
				else
				{
					// With empty details the field is filled with a default label such as "place
					// 3", nothing is registered, and the dialog still closes.
					detailsText.setText("place "+index);
				}
				dismiss();
			}
		});
		
		
		Button eventMarker = (Button) findViewById(R.id.buttonmarkerevent);
		eventMarker.setOnClickListener(new View.OnClickListener()
		{		
			@Override
			public void onClick(View v)
			{
				
				// Passes the radius currently chosen in the spinner, even if it has not been saved
				// yet.
				MarkerEventDialog obj = new MarkerEventDialog(mMain, mMarker, (int)radius);
				obj.show();
			}
		});
		
		// Assigned after the button listeners are created, which works because they only read it
		// when clicked.
		detailsText= (EditText) findViewById(R.id.editTextmakrkerdetails);
		detailsText.setText(mMarker.getSnippet());
		Button exitMarker = (Button) findViewById(R.id.buttonmarkerExit);
		exitMarker.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
		
		addSpinnerradius();
		addNotificationButton();
		
	}
	
	private void addNotificationButton() {
		Button btnNotification = (Button) findViewById(R.id.buttonNotification);
		btnNotification.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				NotificationDialog obj = new NotificationDialog(mMain,mMarker,(int)radius); 
				obj.show();
			}
		});
		
	}

	public void addSpinnerradius(){
		
		// Both tables cover the same nine radii and must stay in the same order as the spinner's
		// string list.
		radiusHashTable = new Hashtable<Float, Integer>();// radius , index pos
		radiusHashTableMaping = new Hashtable<Integer, Float>();// index pos ,radius
		 radiusHashTable.put((float) 10,1);
		 radiusHashTable.put((float) 20,2);
		 radiusHashTable.put((float) 50,3);
		 radiusHashTable.put((float) 100,4);
		 radiusHashTable.put((float) 200,5);
		 radiusHashTable.put((float) 500,6);
		 radiusHashTable.put((float) 700,7);
		 radiusHashTable.put((float) 1000,8);
		 radiusHashTable.put((float) 2000,9);
		 
		 radiusHashTableMaping.put(1,(float)10 );
		 radiusHashTableMaping.put(2,(float)20 );
		 radiusHashTableMaping.put(3,(float)50 );
		 radiusHashTableMaping.put(4,(float)100);
		 radiusHashTableMaping.put(5,(float)200);
		 radiusHashTableMaping.put(6,(float)500);
		 radiusHashTableMaping.put(7,(float)700);
		 radiusHashTableMaping.put(8,(float)1000);
		 radiusHashTableMaping.put(9,(float)2000);
			final Spinner spinnerRadius = (Spinner)findViewById(R.id.spinnerradius);
				// Spinner Drop down elements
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
		 
				// Creating adapter for spinner
		       ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mMain, android.R.layout.simple_spinner_item, list);
		 
				// Drop down layout style
				dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 
				// attaching data adapter to spinner
				spinnerRadius.setAdapter(dataAdapter);
				// Seeds the radius from the stored geofence for this marker's id.
				radius =mMain.mGeofencing.getmPrefs().getGeofence(mMarker.getTitle()).getRadius();
				// Example: a stored radius of 500 looks up position 6, so the spinner selects
				// index 5, the sixth entry (radius_500).
				spinnerRadius.setSelection(radiusHashTable.get(radius) - 1);
				spinnerRadius.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	 
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
						// Example: picking spinner index 3 looks up key 4 and sets the radius to
						// 100.
						radius = radiusHashTableMaping.get(position + 1);
						
						}
	 
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		 
	}
	
}
