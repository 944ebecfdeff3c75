/*
 * Callback that passes on an activity result's request code, result code and data intent.
 */
package com.example.mapv2testing.geofence;

import android.content.Intent;

public interface IActivityResultListener {
	void IOnActivityResult(int REQUEST_CODE,int resultCode,Intent data);
}
