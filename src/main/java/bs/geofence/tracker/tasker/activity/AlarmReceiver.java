/*
 * Clears the geofence mute flag when a broadcast arrives whose extras hold "mute_message" set to
 * "unmute_geofence", then logs the value read back from SimpleGeofenceStore. Intents without
 * extras, or with any other message, leave the flag unchanged.
 */
package bs.geofence.tracker.tasker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import bs.geofence.tracker.tasker.com.geofence.tracker.tasker.SimpleGeofenceStore;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            Bundle bundle = intent.getExtras();

            if (bundle != null) {

                String message = bundle.getString("mute_message");
                if (message != null && message.equals("unmute_geofence")) {
                    SimpleGeofenceStore mPrefs = new SimpleGeofenceStore(context);
                    mPrefs.setMute(false);
                    Log.d("prefs", "" + mPrefs.isMute());

                }
            }
        } catch (Exception e) {
            // Any failure while reading the extras or writing the flag is only printed, so
            // onReceive never throws.
            e.printStackTrace();
        }
    }

}
