/*
 * Lets the user set the notification for one geofence: whether it is on, and which person (phone
 * number and name) to alert. The constructor loads the stored GeoFenceEvent for the marker.
 * onCreate fills the fields from that event and registers this dialog with MainActivity for
 * activity results. The pick-contact button starts the contacts picker on MainActivity, and
 * MainActivity passes the result back through IOnActivityResult, which copies the contact's first
 * number and display name into the fields. Save writes the geofence back with the edited
 * notification data and closes the dialog.
 */
package com.example.mapv2testing.geofence;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import bs.geofence.tracker.tasker.R;

import bs.geofence.tracker.tasker.com.geofence.tracker.tasker.GeoFenceEvent;
import bs.geofence.tracker.tasker.com.geofence.tracker.tasker.Person;
import com.google.android.gms.maps.model.Marker;

public class NotificationDialog extends Dialog implements IActivityResultListener {

	Marker mMarker;
	MainActivity mMain;
	int radius;
	EditText edittextName;
	CheckBox checkboxNotification;
	EditText editTextPhoneNumber;
	GeoFenceEvent geoEventobj;
	/**
	 * Request code given to startActivityForResult; the picked contact comes back through
	 * IOnActivityResult.
	 */
	private int PICK_CONTACT = 500;
	/**
	 * The context must be a MainActivity, or the cast throws ClassCastException. The marker title
	 * is the key for the stored geofence. The radius is only kept so that save can pass it back
	 * unchanged.
	 */
	public NotificationDialog(Context context, Marker marker, int radisval) {
		
		super(context);
		mMain = (MainActivity)context;
		mMarker = marker;
	    geoEventobj = mMain.mGeofencing.getmPrefs().getGeofence(mMarker.getTitle()).getGeofenceEvents();
		radius = radisval;
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notificationdialog);
		setTitle(mMarker.getSnippet());
		addphonenumberfield();
		addNotificationCheckbox();
		addSaveButton();
		addcontentpickButton();
		// Registered last, after the edit texts are bound, because the forwarded contact result
		// writes into them.
		mMain.registerOnActivityResultListner(this);		
	}

	private void addcontentpickButton()
	{
		View btnpick = findViewById(R.id.buttonpickcontact);
		btnpick.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				readcontact();			
			}
		});

		
		
	}
	
	public void  readcontact () 
	{
	try {
	
	Intent i = new Intent(Intent.ACTION_PICK,
	ContactsContract.Contacts.CONTENT_URI);
	// Started on the activity rather than the dialog, because Dialog has no
	// startActivityForResult; MainActivity receives the result.
	mMain.startActivityForResult(i,PICK_CONTACT);	
	} catch (Exception ex)
	{
		ex.printStackTrace();
	}
	
	}


	private void addNotificationCheckbox()
	{
		try {
			
			checkboxNotification = (CheckBox)findViewById(R.id.checkBoxNotification);
			// The checkbox starts from the stored notification flag.
			checkboxNotification.setChecked(geoEventobj.isNotificationActive());
			
		}catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	private void addphonenumberfield()
	{
		editTextPhoneNumber = (EditText)findViewById(R.id.editTextPhoneNum);
		edittextName = (EditText)findViewById(R.id.editTextName);
		
		// With no saved alert person, both fields stay empty.
		if(geoEventobj.getAlertPerson()!=null)
		{
			editTextPhoneNumber.setText(geoEventobj.getAlertPerson().getNumber());
			edittextName.setText(geoEventobj.getAlertPerson().getName());
		}
		
	}
	
	private void addSaveButton()
	{
		Button save = (Button)findViewById(R.id.buttonsavenotificationevents);
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String title = mMarker.getTitle();
				// Saving re-registers the geofence with the same marker position (longitude passed
				// first), title, radius and snippet, and with the stored ringer, wifi, brightness,
				// bluetooth and GPS settings. Only the checkbox state and a Person built from the
				// number, an empty string and the name take new values.
				mMain.mGeofencing.updateRegisteredGeofenceData(mMarker.getPosition().longitude , mMarker.getPosition().latitude, title+"", radius,
						mMarker.getSnippet(),geoEventobj.getRingerType(),geoEventobj.getWifiState()
						,geoEventobj.getBrightnessType(),geoEventobj.getBlueToothType(),geoEventobj.getGPSstate(),checkboxNotification.isChecked(),new Person(editTextPhoneNumber.getText().toString()+"", "", edittextName.getText().toString()+"")
						);
				dismiss();
			}
		});
	}
	
	

	@Override
	public void IOnActivityResult(int requestCode, int resultCode, Intent data) {
		 // A cancelled pick leaves the fields as they are. Otherwise the returned URI gives one
		 // contact row, whose _ID is used to query the phone table.
		 if (resultCode == Activity.RESULT_OK) 
		 {
		        Uri contactData = data.getData();
		        Cursor cursor =  mMain.getContentResolver().query(contactData, null, null, null, null);
		        if (cursor.moveToFirst()) 
		        {          
		            String id =cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
		            String hasPhone =cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)); 
		            // HAS_PHONE_NUMBER is read as a string and compared with "1". For a contact
		            // without a phone, the fields are left unchanged.
		            if (hasPhone.equalsIgnoreCase("1")) 
		            {
		            	Cursor phones = mMain.getContentResolver().query( ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, 
		                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = " + id, null, null);
		            	// Only the first phone row is used.
		            	phones.moveToFirst();
		            	String cNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
		            	phones.close();
		            	String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
		            	editTextPhoneNumber.setText(cNumber+"");
		            	edittextName.setText(name+"");
		            }
		          
		        }   
		        // The contact cursor is closed whether or not it had a row.
		        cursor.close();
		 }
			
	}
	
}
