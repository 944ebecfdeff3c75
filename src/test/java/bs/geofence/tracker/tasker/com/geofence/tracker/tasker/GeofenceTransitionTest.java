/*
 * Robolectric tests that open the map screen and long-press HOME to add a place. Each test then
 * overwrites the place's saved record under id "1" with chosen enter and exit events and pushes
 * transitions through LocationServices.GeofencingApi. Each fire idles the main looper, so the
 * changes to ringer, Wi-Fi, brightness, Bluetooth, notifications and sent texts can be read from
 * the Robolectric shadows. The second test checks that the store's mute flag holds a transition
 * back, and that nothing is notified or texted unless the event asks for it.
 */
package bs.geofence.tracker.tasker.com.geofence.tracker.tasker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;

import bs.geofence.tracker.tasker.R;
import bs.geofence.tracker.tasker.activity.MainActivity;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;

/** A transition fired through the Play services stand-in applies the place's actions. */
@RunWith(RobolectricTestRunner.class)
public class GeofenceTransitionTest {

    private static final LatLng HOME = new LatLng(51.5, -0.12);
    private final Context mApp = RuntimeEnvironment.getApplication();
    private final AudioManager mAudio = (AudioManager) mApp.getSystemService(Context.AUDIO_SERVICE);
    private final WifiManager mWifi = (WifiManager) mApp.getSystemService(Context.WIFI_SERVICE);
    private final BluetoothAdapter mBluetooth = BluetoothAdapter.getDefaultAdapter();
    private ShadowNotificationManager mNotifications;
    private ShadowSmsManager mSms;
    /**
     * The tests write through this store to replace the place record and the mute flag before each
     * transition is fired.
     */
    private final SimpleGeofenceStore mStore = new SimpleGeofenceStore(mApp);

    @Before
    public void addPlaceByLongPress() {
        // Removes every currently registered id, passing a null client, so each test starts with
        // an empty registry before its own long press.
        LocationServices.GeofencingApi.removeGeofences(null,
                new ArrayList<>(LocationServices.GeofencingApi.getRegisteredGeofences().keySet()));
        mNotifications = shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE));
        mSms = shadowOf(SmsManager.getDefault());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work the screen posted while starting, before the map is long-pressed at HOME.
        idle();
        ((SupportMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.map)).getMap().longClick(HOME);
    }

    @Test
    public void enterAndExitApplyThatPlacesActionsNotifyAndText() {
        // Enter and exit differ in every setting the asserts read, so each transition's effect can
        // be told apart. Only the enter person has a number.
        save(new GeoFenceEvent(1, 2, 4, 1, -1, true, new Person("+15550100", "", "Ann"), 1),
                new GeoFenceEvent(3, 1, 1, 2, -1, false, new Person("", "", ""), 2));
        // Wi-Fi starts on so that entering visibly turns it off and leaving turns it back on.
        mWifi.setWifiEnabled(true);

        fire(Geofence.GEOFENCE_TRANSITION_ENTER);
        assertEquals(AudioManager.RINGER_MODE_SILENT, mAudio.getRingerMode());
        assertFalse(mWifi.isWifiEnabled());
        assertEquals(255, brightness());
        assertTrue(mBluetooth.isEnabled());
        Notification n = mNotifications.getAllNotifications().get(0);
        assertEquals("Entered Home", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The text goes to the number of the person on the enter event, and carries the same
        // wording as the notification built from the title Home.
        assertEquals("+15550100", mSms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("Entered Home", mSms.getLastSentTextMessageParams().getText());

        // Leaving applies the exit event; flag and person are the place's (kept on its enter event).
        fire(Geofence.GEOFENCE_TRANSITION_EXIT);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, mAudio.getRingerMode());
        assertTrue(mWifi.isWifiEnabled());
        assertTrue(brightness() < 255);
        assertFalse(mBluetooth.isEnabled());
        assertEquals("Left Home", mSms.getLastSentTextMessageParams().getText());
    }

    @Test
    public void nothingWhileMutedAndNoNotificationOrTextUnlessSet() {
        save(new GeoFenceEvent(3, -1, -1, -1, -1, false, new Person("", "", ""), 1), new GeoFenceEvent());
        // While muted, the enter transition leaves the ringer at the emulator's normal default.
        mStore.setMute(true);
        fire(Geofence.GEOFENCE_TRANSITION_ENTER);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, mAudio.getRingerMode());

        mStore.setMute(false);
        fire(Geofence.GEOFENCE_TRANSITION_ENTER);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, mAudio.getRingerMode());
        // With the enter flag false and a blank person, neither a notification nor a text is
        // produced.
        assertEquals(0, mNotifications.size());
        assertNull(mSms.getLastSentTextMessageParams());
    }

    private void save(GeoFenceEvent enter, GeoFenceEvent exit) {
        mStore.setGeofence("1", new SimpleGeofence("1", HOME.latitude, HOME.longitude, 500, "Home", enter, exit));
    }

    private int brightness() {
        // Gives -1 when brightness was never written.
        return Settings.System.getInt(mApp.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    private void fire(int transition) {
        // Delivers the transition for id "1" and then idles, so its posted work is done before the
        // caller asserts.
        LocationServices.GeofencingApi.sendTransition(mApp, transition, "1");
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
