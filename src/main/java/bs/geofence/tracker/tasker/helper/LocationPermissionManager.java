/*
 * Wraps the fine-location runtime permission for one activity. checkPermission either confirms the
 * grant or starts the system prompt. The activity must pass its permission result to
 * onRequestPermissionsResult, which shows a long toast when the location request was refused or
 * cancelled.
 */
package bs.geofence.tracker.tasker.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import bs.geofence.tracker.tasker.R;

/**
 * Checks the fine location permission for one activity and asks for it when missing. The
 * activity forwards its onRequestPermissionsResult here.
 */
public class LocationPermissionManager {

    /**
     * Request code of the location prompt; FragmentActivity accepts only the lower 16 bits.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 101;

    /**
     * All calls use this activity, both to check the permission and as the host of the prompt and
     * the toast.
     */
    private Activity mActivity;

    public LocationPermissionManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * Returns true when fine location is granted. Otherwise shows the system prompt and returns
     * false; the answer arrives later in onRequestPermissionsResult.
     */
    public boolean checkPermission() {
        if (ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The prompt is asynchronous; callers treat false as "not yet" and continue once the
        // result comes back.
        ActivityCompat.requestPermissions(mActivity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                REQUEST_LOCATION_PERMISSION);
        return false;
    }

    /**
     * Results of other requests are ignored. An empty result means the prompt was cancelled,
     * which leaves the permission missing just like a denial.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only the first grant result is read, since this request asks for a single permission; a
        // granted result shows nothing.
        if (requestCode == REQUEST_LOCATION_PERMISSION
                && (grantResults.length == 0
                || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Utility.showToast_long(mActivity, mActivity.getResources().getString(
                    R.string.history_location_permission_needed));
        }
    }
}
