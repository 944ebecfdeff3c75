/*
 * Lets the user choose, for the geofence behind one map marker, the ringer, Wi-Fi, brightness and
 * Bluetooth settings to apply on entering and on leaving it, then saves them through the
 * activity's geofencing helper. The constructor loads the stored fence by the marker's title.
 * onCreate builds an enter spinner and an exit spinner per setting, seeds each from that stored
 * fence into the working events mEventEnter and mEventExit, and lets their listeners overwrite
 * those events. The save button fills in the fields the dialog cannot edit and passes both events
 * with the marker's position to updateRegisteredGeofenceData. Two tab buttons switch which panel,
 * enter or exit, is visible.
 */
package bs.geofence.tracker.tasker.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import bs.geofence.tracker.tasker.R;
import bs.geofence.tracker.tasker.com.geofence.tracker.tasker.GeoFenceEvent;
import bs.geofence.tracker.tasker.com.geofence.tracker.tasker.SimpleGeofence;
import bs.geofence.tracker.tasker.thirdparty.LTAnalytics;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MarkerEventDialog extends Dialog {

    /**
     * The owning activity, reached through the constructor's cast; it provides resources,
     * analytics, preferences and the geofencing helper used on save.
     */
    MainActivity mMain;
    /**
     * Its title is the key for the stored geofence and is sent back as the fence id on save; its
     * snippet is the label shown as the dialog title and saved as the fence name.
     */
    Marker mMarker;
    /**
     * Passed unchanged to the update call on save; the dialog offers no way to edit it.
     */
    int radius;


    /**
     * The fence as stored when the dialog was built; it is only read, to seed the initial spinner
     * positions.
     */
    private SimpleGeofence simpleFenceObj;
    /**
     * Working copies edited by the spinners and written on save; they start as fresh events, and
     * every value the dialog controls is overwritten from simpleFenceObj before any listener runs.
     */
    private GeoFenceEvent mEventEnter, mEventExit;

    private Button btn_enterTab, btn_exitTab;

    public MarkerEventDialog(Context context, Marker m, int radius) {
        super(context);
        // The context must be a MainActivity, otherwise this cast throws ClassCastException.
        mMain = (MainActivity) context;
        mMarker = m;
        this.radius = radius;


        mEventEnter = new GeoFenceEvent();
        mEventExit = new GeoFenceEvent();

        // Loaded once here; the add* methods read it in onCreate, so it must be present before the
        // dialog is shown.
        simpleFenceObj = mMain.mGeofencing.getmPrefs().getGeofence(mMarker.getTitle());

    }

    @Override
    public void show() {
        super.show();

        // Reported after super.show(), so the screen is logged only once the dialog has actually
        // been displayed.
        mMain.mAnalytics.setAnalytics(LTAnalytics.ScreenNames.GEO_TRACKER_ADD_EVENT, mMain);
    }

    ListView list;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.markereventsdialog);

        // A transparent window background lets the layout's own background set the dialog's
        // visible shape.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView txt_title = (TextView) findViewById(R.id.textView_label);
        // Shows the snippet rather than the title, because the title holds the lookup key.
        txt_title.setText(mMarker.getSnippet());
        // Each add* call seeds mEventEnter and mEventExit from simpleFenceObj, so these calls must
        // come before any save.
        addSpinnerRinger();
        addSpinnerWifi();
        addSpinnerBrightness();
        addSpinnerBlueTooth();
        addSavebutton();
        // Sets the enter tab's pressed background; which panel first appears is left to the
        // layout.
        addTransitionButtons();

    }

    /**
     * Wires the enter and exit tab buttons so that exactly one of layout_enter or layout_exit is
     * visible and the matching button shows the pressed background.
     */
    private void addTransitionButtons() {
        btn_enterTab = (Button) findViewById(R.id.buttonEnterEvent);
        btn_exitTab = (Button) findViewById(R.id.buttonExitEvent);

        btn_enterTab.setBackgroundResource(R.drawable.btn_large_pressed);
        btn_exitTab.setBackgroundResource(R.drawable.btn_large_default);

        btn_enterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.layout_enter).setVisibility(View.VISIBLE);
                // GONE instead of INVISIBLE, so the hidden panel takes up no space.
                findViewById(R.id.layout_exit).setVisibility(View.GONE);

                btn_enterTab.setBackgroundResource(R.drawable.btn_large_pressed);
                btn_exitTab.setBackgroundResource(R.drawable.btn_large_default);

            }
        });

        btn_exitTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.layout_enter).setVisibility(View.GONE);
                findViewById(R.id.layout_exit).setVisibility(View.VISIBLE);

                btn_enterTab.setBackgroundResource(R.drawable.btn_large_default);
                btn_exitTab.setBackgroundResource(R.drawable.btn_large_pressed);

            }
        });
    }

    private void addSavebutton() {
        Button savebtn = (Button) findViewById(R.id.buttonregistermarkerevents);

        savebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The dialog has no controls for the alert person or the notification flag. These
                // are copied from the stored enter and exit events so saving does not reset them
                // to the values of a fresh GeoFenceEvent.
                GeoFenceEvent geoEventobj = mMain.mGeofencing.getmPrefs()
                        .getGeofence(mMarker.getTitle()).getGeofenceEventsEnter();
                mEventEnter.setAlertPerson(geoEventobj.getAlertPerson());
                mEventEnter.setNotificationActive(geoEventobj.isNotificationActive());
                geoEventobj = mMain.mGeofencing.getmPrefs()
                        .getGeofence(mMarker.getTitle()).getmGeofenceEventExit();
                mEventExit.setAlertPerson(geoEventobj.getAlertPerson());
                mEventExit.setNotificationActive(geoEventobj.isNotificationActive());


                // The title doubles as the geofence id, the same key used to load the fence in the
                // constructor.
                String index = mMarker.getTitle();

                // Longitude is passed before latitude. The "" + index concatenation hands the id
                // over as a String.
                mMain.mGeofencing.updateRegisteredGeofenceData(mMarker.getPosition().longitude, mMarker.getPosition().latitude, "" + index, radius, mMarker.getSnippet(), mEventEnter, mEventExit);
                // Closing only after the update means a throwing update leaves the dialog open.
                dismiss();
            }
        });
    }

    /**
     * Fills the enter and exit ringer spinners, selects each from the stored value, and maps the
     * choice back into the event: position 0 (None) becomes -1, and any other position is stored
     * as is, e.g. choosing the fourth entry (vibrator) stores 3.
     */
    public void addSpinnerRinger() {

        /*Ringer*/
        Spinner spinnerringer = (Spinner) findViewById(R.id.spinnerringer);

        // Spinner Drop down elements
        List<String> list = new ArrayList<String>();
        // List order fixes the stored codes: None at 0, silent at 1, ringer at 2, vibrator at 3.
        list.add(mMain.getResources().getString(R.string.None));
        list.add(mMain.getResources().getString(R.string.Profile_Silent));
        list.add(mMain.getResources().getString(R.string.profile_ringer));
        list.add(mMain.getResources().getString(R.string.Profile_vibrator));

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mMain,
                android.R.layout.simple_spinner_item, list);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerringer.setAdapter(dataAdapter);
        // Copied into the working event first, so a user who never touches this spinner still
        // saves the stored value.
        mEventEnter.setRingerType(simpleFenceObj.getGeofenceEventsEnter().getRingerType());
        // The stored code is used directly as the spinner position, the reverse of the mapping in
        // the listener below.
        spinnerringer.setSelection(mEventEnter.getRingerType());
        // Spinner item selection Listener
        spinnerringer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // None is saved as -1 rather than 0, so an unset setting differs from the first
                // real option.
                if (position == 0)
                    mEventEnter.setRingerType(-1);
                else
                    mEventEnter.setRingerType(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        /*Ringer for Exit*/
        spinnerringer = (Spinner) findViewById(R.id.spinnerringer_exit);

        // A new adapter over the same label list; both spinners show identical entries and share
        // one code mapping.
        dataAdapter = new ArrayAdapter<String>(mMain,
                android.R.layout.simple_spinner_item, list);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerringer.setAdapter(dataAdapter);
        // The exit spinner reads the exit event, which the stored fence keeps separately from the
        // enter event.
        mEventExit.setRingerType(simpleFenceObj.getmGeofenceEventExit().getRingerType());
        spinnerringer.setSelection(mEventExit.getRingerType());
        // Spinner item selection Listener
        spinnerringer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0)
                    mEventExit.setRingerType(-1);
                else
                    mEventExit.setRingerType(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Same pattern as the ringer spinners for the Wi-Fi state: None at position 0 is saved as -1,
     * on as 1 and off as 2.
     */
    public void addSpinnerWifi() {

        Spinner spinnerWifi = (Spinner) findViewById(R.id.spinnerwifistate);
        List<String> list = new ArrayList<String>();
        list.add(mMain.getResources().getString(R.string.None));
        list.add(mMain.getResources().getString(R.string.PROFILE_WIFI_ON));
        list.add(mMain.getResources().getString(R.string.PROFILE_WIFI_OFF));

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mMain,
                android.R.layout.simple_spinner_item, list);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerWifi.setAdapter(dataAdapter);
        // Seeds the enter Wi-Fi state from the stored fence so it survives a save even if the
        // spinner is not changed.
        mEventEnter.setWifiState(simpleFenceObj.getGeofenceEventsEnter().getWifiState());
        spinnerWifi.setSelection(mEventEnter.getWifiState());

        // Spinner item selection Listener
        spinnerWifi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (position == 0)
                    mEventEnter.setWifiState(-1);
                else
                    mEventEnter.setWifiState(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        /*Wifi for Exit*/
        spinnerWifi = (Spinner) findViewById(R.id.spinnerwifistate_exit);


        dataAdapter = new ArrayAdapter<String>(mMain,
                android.R.layout.simple_spinner_item, list);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerWifi.setAdapter(dataAdapter);
        mEventExit.setWifiState(simpleFenceObj.getmGeofenceEventExit().getWifiState());
        spinnerWifi.setSelection(mEventExit.getWifiState());

        // Spinner item selection Listener
        spinnerWifi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (position == 0)
                    mEventExit.setWifiState(-1);
                else
                    mEventExit.setWifiState(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Same pattern for brightness with five entries (None, low, saver, medium, high, saved as -1,
     * 1, 2, 3, 4), except that a real level is stored only while the app may change system
     * settings.
     */
    public void addSpinnerBrightness() {
        Spinner spinnerBrightness = (Spinner) findViewById(R.id.spinnerbrightnessType);

        // Spinner Drop down elements
        List<String> list = new ArrayList<String>();
        list.add(mMain.getResources().getString(R.string.None));
        list.add(mMain.getResources().getString(R.string.PROFILE_BRIGHTNESS_LOW));
        list.add(mMain.getResources().getString(R.string.PROFILE_BRIGHTNESS_SAVER));
        list.add(mMain.getResources().getString(R.string.PROFILE_BRIGHTNESS_MEDIUM));
        list.add(mMain.getResources().getString(R.string.PROFILE_BRIGHTNESS_HIGH));

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mMain,
                android.R.layout.simple_spinner_item, list);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerBrightness.setAdapter(dataAdapter);
        // Seeded from storage, so a level chosen while permission is missing keeps this stored
        // value instead.
        mEventEnter.setBrightnessType(simpleFenceObj.getGeofenceEventsEnter().getBrightnessType());
        spinnerBrightness.setSelection(mEventEnter.getBrightnessType());
        // Spinner item selection Listener
        spinnerBrightness.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Choosing None needs no permission, so it is always recorded.
                if (position == 0)
                    mEventEnter.setBrightnessType(-1);
                else {
                    // Without permission the level is not recorded and the settings screen is
                    // opened; after granting it, the user must pick the level again for it to be
                    // saved.
                    if (checkSystemWritePermission()) {
                        mEventEnter.setBrightnessType(position);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        /*Brightness for Exit*/
        spinnerBrightness = (Spinner) findViewById(R.id.spinnerbrightnessType_exit);


        dataAdapter = new ArrayAdapter<String>(mMain,
                android.R.layout.simple_spinner_item, list);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerBrightness.setAdapter(dataAdapter);
        mEventExit.setBrightnessType(simpleFenceObj.getmGeofenceEventExit().getBrightnessType());
        spinnerBrightness.setSelection(mEventExit.getBrightnessType());
        // Spinner item selection Listener
        spinnerBrightness.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (position == 0)
                    mEventExit.setBrightnessType(-1);
                else {
                    if (checkSystemWritePermission()) {
                        mEventExit.setBrightnessType(position);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Same pattern for Bluetooth: None at position 0 saved as -1, on as 1 and off as 2; the labels
     * reuse the Wi-Fi on and off strings.
     */
    public void addSpinnerBlueTooth() {

        /*Bluetooth for Enter*/
        Spinner spinnerBluetooth = (Spinner) findViewById(R.id.spinnerBluetooth);
        List<String> list = new ArrayList<String>();
        list.add(mMain.getResources().getString(R.string.None));
        list.add(mMain.getResources().getString(R.string.PROFILE_WIFI_ON));
        list.add(mMain.getResources().getString(R.string.PROFILE_WIFI_OFF));

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mMain,
                android.R.layout.simple_spinner_item, list);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerBluetooth.setAdapter(dataAdapter);
        // Seeded from the stored enter event like the other settings, so an untouched spinner
        // saves the stored value.
        mEventEnter.setBlueToothType(simpleFenceObj.getGeofenceEventsEnter().getBlueToothType());
        spinnerBluetooth.setSelection(mEventEnter.getBlueToothType());
        // Spinner item selection Listener
        spinnerBluetooth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0)
                    mEventEnter.setBlueToothType(-1);
                else
                    mEventEnter.setBlueToothType(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /*Bluetooth for Exit*/
        spinnerBluetooth = (Spinner) findViewById(R.id.spinnerBluetooth_exit);


        dataAdapter = new ArrayAdapter<String>(mMain,
                android.R.layout.simple_spinner_item, list);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinnerBluetooth.setAdapter(dataAdapter);
        mEventExit.setBlueToothType(simpleFenceObj.getmGeofenceEventExit().getBlueToothType());
        spinnerBluetooth.setSelection(mEventExit.getBlueToothType());
        // Spinner item selection Listener
        spinnerBluetooth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0)
                    mEventExit.setBlueToothType(-1);
                else
                    mEventExit.setBlueToothType(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Returns whether the app may write system settings, opening the permission screen as a side
     * effect when it may not.
     */
    private boolean checkSystemWritePermission() {
        boolean retVal = true;
        // Below Android 6.0 this permission is granted at install, so retVal stays true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            retVal = Settings.System.canWrite(mMain);
            // On refusal the grant screen is opened, but retVal stays false, so the current
            // selection is still dropped.
            if (retVal == false) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // The package: URI opens the write-settings screen for this app rather than the
                // generic list.
                intent.setData(Uri.parse("package:" + mMain.getPackageName()));
                mMain.startActivity(intent);
            }
        }
        return retVal;
    }
}
