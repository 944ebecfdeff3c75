/*
 * Edits the alert settings of one geofence's enter event, found by the marker's title in the main
 * activity's geofence preferences. The constructor loads that event, and onCreate fills the
 * number, name and checkbox from it, wires the save and contact-pick buttons, and registers with
 * the main activity for activity results. Picking a contact opens the system contact picker, and
 * IOnActivityResult copies the chosen name and number into the fields. Save writes the fields back
 * into the enter event, re-registers the geofence with the marker's data and the stored exit
 * event, then closes the dialog.
 */
package bs.geofence.tracker.tasker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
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
import bs.geofence.tracker.tasker.thirdparty.LTAnalytics;

import com.google.android.gms.maps.model.Marker;

public class NotificationDialog extends Dialog implements IActivityResultListener {
	GeoFenceEvent geoEventEnter;
	Marker mMarker;
	MainActivity mMain;
	CheckBox checkboxNotification;

	int radius;

    EditText editTextPhoneNumber;
    EditText edittextName;
    /**
     * Request code sent with the contact-picker intent.
     */
    private int PICK_CONTACT = 500;
	
	/**
	 * The context must be the MainActivity because it is cast directly, and a geofence stored
	 * under the marker title is expected for the chained lookup.
	 */
	public NotificationDialog(Context context,Marker marker,int radius) {
		super(context);
		mMain = (MainActivity)context;
		mMarker = marker;
		geoEventEnter = mMain.mGeofencing.getmPrefs().getGeofence(mMarker.getTitle()).getGeofenceEventsEnter();
		this.radius = radius;
	}

	@Override
	public void show() {
		super.show();
        mMain.mAnalytics.setAnalytics(LTAnalytics.ScreenNames.GEO_TRACKER_NOTIFICATION,mMain);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.notificationdialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		addphonenumberfield();
		addNotificationCheckbox();
		addSaveButton();

        addcontentpickButton();
        // Registers this dialog through the IActivityResultListener interface it implements, so
        // the picker started in readcontact can report back to IOnActivityResult.
        mMain.registerOnActivityResultListner(this);
	}

	private void addcontentpickButton() {
		Button btn = (Button) findViewById(R.id.buttonpickcontact);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				readcontact();

			}
		});
	}

	public void readcontact() {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK, 
					android.provider.ContactsContract.Contacts.CONTENT_URI);
			// Started from the main activity because a Dialog has no startActivityForResult of its
			// own; the picked contact returns through IOnActivityResult.
			mMain.startActivityForResult(intent, PICK_CONTACT);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	private void addNotificationCheckbox() {
		try {
			checkboxNotification = (CheckBox)findViewById(R.id.checkBoxNotification);
			checkboxNotification.setChecked(geoEventEnter.isNotificationActive());
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	private void addphonenumberfield() {
		editTextPhoneNumber = (EditText)findViewById(R.id.editTextPhoneNum);
		edittextName = (EditText)findViewById(R.id.editTextName);
		// The fields stay empty when the event has no alert person yet.
		if(geoEventEnter.getAlertPerson() != null) {
			editTextPhoneNumber.setText(geoEventEnter.getAlertPerson().getNumber());
			edittextName.setText(geoEventEnter.getAlertPerson().getName());
		}
	}

	private void addSaveButton() {
		Button save = (Button)findViewById(R.id.buttonsavenotificationevents);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String index = mMarker.getTitle();
				// The exit event is reread and passed on unchanged, so the update keeps it
				// alongside the edited enter event.
				GeoFenceEvent geoEventexit = mMain.mGeofencing.getmPrefs().getGeofence(mMarker.getTitle()).getmGeofenceEventExit();	

				// The phone number goes first and the name last in the Person constructor; the
				// middle argument is stored as an empty string.
				geoEventEnter.setAlertPerson(new Person(""+editTextPhoneNumber.getText().toString(),"",""+edittextName.getText().toString()));
				geoEventEnter.setNotificationActive(checkboxNotification.isChecked());
				
				// Longitude is passed before latitude, and the marker title serves as the geofence
				// key.
				mMain.mGeofencing.updateRegisteredGeofenceData(mMarker.getPosition().longitude, mMarker.getPosition().latitude, index+""
						, radius,mMarker.getSnippet(),geoEventEnter,geoEventexit);
				
				dismiss();
				
			}
		});
	}


	// Fills name and number from the contact picked in the contacts app
	public void IOnActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, such as a cancelled pick, leaves the fields as they were.
		if(resultCode == Activity.RESULT_OK) {
			Uri contactData = data.getData();
			Cursor c =  mMain.getContentResolver().query(contactData, null, null, null, null);
			if (c.moveToFirst()) {
				String id =c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
				String hasPhone =c.getString(c.getColumnIndex( ContactsContract.Contacts.HAS_PHONE_NUMBER ));

				// Phone numbers live in a separate table, so the second query by contact id runs
				// only when the contact row reports it has one.
				if (hasPhone.equalsIgnoreCase("1")) {
				Cursor phones = mMain.getContentResolver().query( ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = ?", new String[] { id }, null);
				phones.moveToFirst();
				// Only the first row is read.
				String cNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				phones.close();
				// The name comes from the contact row in the first cursor, not from the phone row.
				String name = c.getString(c.getColumnIndex( ContactsContract.Contacts.DISPLAY_NAME ));
				// If the number column holds null, concatenating it with the empty string puts the
				// text null in the field.
				editTextPhoneNumber.setText(""+cNumber);
				edittextName.setText(""+name);
				}
			}
			c.close();

		}
	}
}
