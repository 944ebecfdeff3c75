/*
 * Main menu screen that sends the user to the app's location features and switches the background
 * location history tracker on and off. onCreate builds the location manager, permission manager,
 * both analytics objects and the ad wrapper, then calls setButtonActions, which attaches one click
 * listener per view and sets the service button's first look. Buttons that open location screens
 * proceed only when mLocationPermissionManager.checkPermission() returns true, and permission
 * results are passed back to that same manager. Each lifecycle callback, and the back key, is
 * forwarded to mChartBoostWrapper.
 */
package bs.geofence.tracker.tasker.activity;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import bs.geofence.tracker.tasker.R;
import bs.geofence.tracker.tasker.database.LTDataBaseSQLite;
import bs.geofence.tracker.tasker.helper.LocationPermissionManager;
import bs.geofence.tracker.tasker.helper.Utility;
import bs.geofence.tracker.tasker.thirdparty.ChartBoostWrapper;
import bs.geofence.tracker.tasker.thirdparty.LTAnalytics;

import com.google.firebase.analytics.FirebaseAnalytics;

public class LTMainMenuActivity extends FragmentActivity {



    /**
     * Read only by the service toggle, to see whether the GPS or network provider is enabled
     * before the tracker starts.
     */
    LocationManager locationManager;
    private FirebaseAnalytics mFirebaseAnalytics;

    LTAnalytics mAnalytics;
    private LocationPermissionManager mLocationPermissionManager;
    /**
     * Created in onCreate so it exists before onStart and every later lifecycle call that forwards
     * to it.
     */
    private ChartBoostWrapper mChartBoostWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.lt_activity_main_menu);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        mLocationPermissionManager = new LocationPermissionManager(this);

        mAnalytics = new LTAnalytics();

        mChartBoostWrapper= new ChartBoostWrapper(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Runs last because the listeners and the initial service button state use the fields set
        // above.
        setButtonActions();

    }



    /**
     * Attaches the click handlers for rate, social page, exit, geo tracker, find address, location
     * history, service toggle and settings. It also paints the service button from the real
     * service state.
     */
    private void setButtonActions() {


        findViewById(R.id.imageView_rateus).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + appPackageName)));
                }


            }

        });

        findViewById(R.id.imageViewfb).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://www.facebook.com/example.page/")));



            }

        });
        findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The activity finishes only when the dialog's positive listener fires. Dismissing
                // the dialog leaves the menu open.
                Utility.showConfirmExitDialog(
                        LTMainMenuActivity.this,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                finish();
                            }
                        }, getResources().getString(R.string.Exit_app));
            }
        });

        findViewById(R.id.btn_geotasker_main_menu).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Without permission nothing opens, yet the analytics and Firebase calls
                        // below still run on every click.
                        if (mLocationPermissionManager.checkPermission()) {
                            startActivity(new Intent(LTMainMenuActivity.this,
                                    MainActivity.class));
                        }
                        mAnalytics.setAnalytics(LTAnalytics.ScreenNames.GEO_TRACKER,LTMainMenuActivity.this);

                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, LTAnalytics.ScreenNames.GEO_TRACKER);

                        // This is the only button that also logs a Firebase SELECT_CONTENT event.
                        // The other buttons report only through LTAnalytics.
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);


                    }
                });

        findViewById(R.id.btn_find_address_main_menu).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (mLocationPermissionManager.checkPermission()) {
                            startActivity(new Intent(LTMainMenuActivity.this,
                                    LTFindAddress.class));
                        }

                        mAnalytics.setAnalytics(LTAnalytics.ScreenNames.FIND_ADDRESS,LTMainMenuActivity.this);

                    }
                });

        findViewById(R.id.btn_location_history_main_menu).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // A new database helper is built on each click, so the check reflects
                        // history recorded since the menu opened.
                        LTDataBaseSQLite sqlObj = new LTDataBaseSQLite(getApplicationContext());

                        // The distinct-date query runs twice with argument 0. The history screen
                        // is reachable only when it returns a non-null list with at least one
                        // entry. A null or empty result shows the no-history toast, and no
                        // analytics are sent.
                        if(sqlObj.selectLocationHistoryDistinctDate(0)!=null && sqlObj.selectLocationHistoryDistinctDate(0).size()>0){

                        if (mLocationPermissionManager.checkPermission()) {
                            startActivity(new Intent(LTMainMenuActivity.this,
                                    LTLocationHistoryDateWise.class));
                        }

                        // Sent whenever history exists, whether or not permission allowed the
                        // screen to open.
                        mAnalytics.setAnalytics(LTAnalytics.ScreenNames.LOCATION_HISTORY, LTMainMenuActivity.this);
                    }else{

                            Utility.showToast_long(LTMainMenuActivity.this, getResources().getString(R.string.NO_LOCATION_HISTORY));

                        }

                    }
                });


        final Button btn_service = (Button) findViewById(R.id.btn_service_main_menu);

        // Toggles the location history tracker service on and off
        btn_service.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The on/off decision asks the system whether the service runs, not a stored flag.
                // A service started or stopped elsewhere is therefore handled correctly.
                if (!isMyServiceRunning(LTMainMenuActivity.this)) {

                    if (mLocationPermissionManager.checkPermission()) {


                        boolean isGPSEnabled = locationManager
                                .isProviderEnabled(LocationManager.GPS_PROVIDER);
                        boolean isNetworkEnabled = locationManager
                                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

                        // When both providers are off, the settings alert is shown, but execution
                        // continues and the service still starts.
                        if (!isGPSEnabled && !isNetworkEnabled) {
                            Utility.showSettingsAlert(LTMainMenuActivity.this);
                        }

                        // The toast, the pressed background, the ON label and the analytics call
                        // all follow the start. If permission is missing, none of them happen and
                        // the button keeps its off look.
                        startService(new Intent(LTMainMenuActivity.this,
                                LTLocationHistoryTrackerService.class));

                        Utility.showToast_short(LTMainMenuActivity.this,
                                getResources().getString(
                                        R.string.On));
                        Utility.setBackgroundDrawable(v, LTMainMenuActivity.this,
                                R.drawable.main_menu_btn_pressed);
                        ((Button) v).setText(getString(R.string.PROFILE_WIFI_ON));

                        // The event name is SERVICE_STATE with "ON" appended here and "Off"
                        // appended when stopping.
                        mAnalytics.setAnalytics(LTAnalytics.ScreenNames.SERVICE_STATE+"ON", LTMainMenuActivity.this);
                    }
                } else {
                    // Stopping needs no permission check. The button goes back to its normal
                    // background and OFF label.
                    stopService(new Intent(LTMainMenuActivity.this,
                            LTLocationHistoryTrackerService.class));

                    Utility.showToast_short(LTMainMenuActivity.this,
                            getResources().getString(
                                    R.string.OFF));

                    Utility.setBackgroundDrawable(v, LTMainMenuActivity.this,
                            R.drawable.main_menu_btn);
                    ((Button) v).setText(getString(R.string.PROFILE_WIFI_OFF));
                    mAnalytics.setAnalytics(LTAnalytics.ScreenNames.SERVICE_STATE+"Off", LTMainMenuActivity.this);
                }

            }
        });

        // Sets the first appearance from the actual service state, so reopening the menu while
        // tracking runs shows the ON label and pressed background.
        if (isMyServiceRunning(LTMainMenuActivity.this)) {

            Utility.setBackgroundDrawable(btn_service, LTMainMenuActivity.this,
                    R.drawable.main_menu_btn_pressed);
            btn_service
                    .setText(getString(R.string.PROFILE_WIFI_ON));
        } else {
            btn_service
                    .setText(getString(R.string.PROFILE_WIFI_OFF));
            Utility.setBackgroundDrawable(btn_service, LTMainMenuActivity.this,
                    R.drawable.main_menu_btn);

        }

        findViewById(R.id.btn_settings_main_menu).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A new settings dialog is created and shown on every click.
                        LTLocationHistorySettingsDialog obj = new LTLocationHistorySettingsDialog(
                                LTMainMenuActivity.this);
                        obj.show();
                        mAnalytics.setAnalytics(LTAnalytics.ScreenNames.SETTINGS_MAIN_MENU,LTMainMenuActivity.this);
                    }
                });

    }

    /**
     * Scans every running service that ActivityManager reports, with Integer.MAX_VALUE as the
     * limit. It returns true on the first whose class name equals LTLocationHistoryTrackerService,
     * otherwise false. mContext is used only to get the system service.
     */
    public boolean isMyServiceRunning(Context mContext) {
        ActivityManager manager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (LTLocationHistoryTrackerService.class.getName().equals(
                    service.service.getClassName())) {
                return true;
            }
        }

        return false;
    }




    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Requests made through the permission manager come back here, so the manager receives the
        // results it asked for.
        mLocationPermissionManager.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }


    @Override
    public void onStart() {
        super.onStart();
        mChartBoostWrapper.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mChartBoostWrapper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mChartBoostWrapper.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mChartBoostWrapper.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mChartBoostWrapper.onDestroy();

    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed runs only when the wrapper returns true. On false the default back
        // handling is skipped and the activity stays open.
        if (mChartBoostWrapper.onBackPressed())
            super.onBackPressed();

    }
}
