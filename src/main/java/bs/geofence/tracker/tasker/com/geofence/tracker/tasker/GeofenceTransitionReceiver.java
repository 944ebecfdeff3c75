/*
 * Runs for each broadcast from the PendingIntent GeoFencingWraper registers. It drops errors, mute
 * mode and any transition other than enter or exit, then for each triggering geofence looks up the
 * stored place by request id and applies that transition's event through applyActions. Afterwards
 * it may post a notification and send a text message, both driven by the place's enter event.
 */
package bs.geofence.tracker.tasker.com.geofence.tracker.tasker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SmsManager;

import bs.geofence.tracker.tasker.R;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

/**
 * Applies a place's enter or exit actions when Play services report the transition, unless muted.
 * GPS has no app API, so its choice is not applied.
 */
public class GeofenceTransitionReceiver extends BroadcastReceiver {

    /**
     * Creating the channel before every notification is allowed; an existing channel with this id
     * is kept.
     */
    private static final String CHANNEL_ID = "geofence_transitions";
    // Ringer codes 1 to 3 and brightness codes 1 to 4, in order.
    private static final int[] RINGER_MODES = {AudioManager.RINGER_MODE_SILENT,
            AudioManager.RINGER_MODE_NORMAL, AudioManager.RINGER_MODE_VIBRATE};
    /**
     * Code c picks index c - 1: brightness 3 gives 128 on the 0 to 255 scale of SCREEN_BRIGHTNESS,
     * and ringer 2 gives RINGER_MODE_NORMAL.
     */
    private static final int[] BRIGHTNESS_LEVELS = {25, 64, 128, 255};

    @Override
    public void onReceive(Context context, Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        // The mute flag and the places are read fresh on each broadcast from the store the wrapper
        // writes to.
        SimpleGeofenceStore store = new SimpleGeofenceStore(context);
        int transition = event.getGeofenceTransition();
        if (event.hasError() || store.isMute() || (transition != Geofence.GEOFENCE_TRANSITION_ENTER
                && transition != Geofence.GEOFENCE_TRANSITION_EXIT)) {
            return;
        }
        boolean entered = transition == Geofence.GEOFENCE_TRANSITION_ENTER;
        for (Geofence geofence : event.getTriggeringGeofences()) {
            // A place cleared from the store since registration returns null and is skipped, with
            // no actions, notification or message.
            SimpleGeofence place = store.getGeofence(geofence.getRequestId());
            if (place == null) {
                continue;
            }
            applyActions(context, entered ? place.getGeofenceEventsEnter() : place.getmGeofenceEventExit());

            // The notification flag and the alert person are edited on the enter event and serve
            // both transitions.
            GeoFenceEvent alert = place.getGeofenceEventsEnter();
            String text = context.getString(entered ? R.string.GEOFENCE_ENTERED : R.string.GEOFENCE_EXITED,
                    place.getTitle());
            if (alert.isNotificationActive()) {
                // The id's hash as notification id gives each place one slot, so entering and then
                // leaving the same place leaves only the exited text showing.
                notify(context, place.getId().hashCode(), text);
            }
            if (alert.getAlertPerson() != null && !alert.getAlertPerson().getNumber().isEmpty()) {
                // The null arguments mean no sent or delivery reports are requested.
                SmsManager.getDefault().sendTextMessage(alert.getAlertPerson().getNumber(), null, text, null, null);
            }
        }
    }

    private void applyActions(Context context, GeoFenceEvent event) {
        if (event.getRingerType() > 0) {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audio.setRingerMode(RINGER_MODES[event.getRingerType() - 1]);
        }
        if (event.getWifiState() > 0) {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Code 1 turns wifi on; any other positive code turns it off.
            wifi.setWifiEnabled(event.getWifiState() == 1);
        }
        if (event.getBrightnessType() > 0) {
            // Switching to manual first makes the level written next take effect instead of the
            // automatic level.
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                    BRIGHTNESS_LEVELS[event.getBrightnessType() - 1]);
        }
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // Devices without a Bluetooth adapter skip this; code 1 enables and any other positive
        // code disables.
        if (event.getBlueToothType() > 0 && bluetooth != null) {
            if (event.getBlueToothType() == 1) {
                bluetooth.enable();
            } else {
                bluetooth.disable();
            }
        }
    }

    private void notify(Context context, int id, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // setAutoCancel removes the notification when the user taps it.
        manager.notify(id, builder.setSmallIcon(R.drawable.blue_point)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setAutoCancel(true)
                .build());
    }
}
