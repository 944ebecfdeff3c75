/*
 * Forwards each lifecycle callback of one activity to the matching static Chartboost call, with no
 * state of its own.
 */
package bs.geofence.tracker.tasker.thirdparty;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;

/**
 * Relays an activity's lifecycle to Chartboost; the activity calls each method after its super.
 */
public class ChartBoostWrapper {

    private Activity mActivity;

    public ChartBoostWrapper(Activity activity) {
        mActivity = activity;
    }

    public void onStart() {
        Chartboost.onStart(mActivity);
    }

    public void onResume() {
        Chartboost.onResume(mActivity);
    }

    public void onPause() {
        Chartboost.onPause(mActivity);
    }

    public void onStop() {
        Chartboost.onStop(mActivity);
    }

    public void onDestroy() {
        Chartboost.onDestroy(mActivity);
    }

    /**
     * Returns true when the press should go on to the activity, that is when no Chartboost ad
     * took it.
     */
    public boolean onBackPressed() {
        // Chartboost.onBackPressed reports whether it consumed the press, so the result is
        // inverted for the activity.
        return !Chartboost.onBackPressed();
    }
}
