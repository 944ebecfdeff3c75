/*
 * Callback contract that forwards an activity result's request code, result code and data.
 */
package bs.geofence.tracker.tasker.activity;

import android.content.Intent;

public interface IActivityResultListener {
	 public void IOnActivityResult(int PrequestCode, int pResultCode, Intent pData);
}
