/*
 * Names the screens and actions, and sends one of these names as a Firebase Analytics event.
 */
package bs.geofence.tracker.tasker.thirdparty;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs the screen or action name as an analytics event.
 */
public class LTAnalytics {

    /**
     * Event names, passed to setAnalytics as the screen name.
     */
    public static class ScreenNames {
        public static final String GEO_TRACKER = "geo_tracker";
        public static final String FIND_ADDRESS = "find_address";
        public static final String LOCATION_HISTORY = "location_history";
        public static final String SERVICE_STATE = "service_state_";
        public static final String SETTINGS_MAIN_MENU = "settings_main_menu";
        public static final String GEO_TRACKER_ADD_EVENT = "geo_tracker_add_event";
        public static final String GEO_TRACKER_NOTIFICATION = "geo_tracker_notification";
    }

    public void setAnalytics(String screenName, Context context) {
        // The name is sent as the event name with no parameters, through the shared
        // FirebaseAnalytics instance of the context.
        FirebaseAnalytics.getInstance(context).logEvent(screenName, null);
    }
}
