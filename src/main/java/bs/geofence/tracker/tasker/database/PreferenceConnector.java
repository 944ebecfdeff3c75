/*
 * Reads and writes integer settings in the "LTPreferences" file, fetching it from the given
 * context on every call.
 */
package bs.geofence.tracker.tasker.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, such as TRAFFIC_ENABLE (1 shows traffic on the maps).
 */
public class PreferenceConnector {

    private static final String PREF_NAME = "LTPreferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static int readInteger(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void writeInteger(Context context, String key, int value) {
        // commit writes synchronously, so the next readInteger from any screen sees the value.
        getPreferences(context).edit().putInt(key, value).commit();
    }
}
