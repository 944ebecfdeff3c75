/*
 * Callbacks for a reverse-geocoding request: request started, address found for a marker index,
 * and UI update.
 */
package bs.geofence.tracker.tasker.activity;

import com.google.android.gms.maps.model.LatLng;

public interface IAddressFound {
	void onIAddressRequesting();
	void onAddressfound(LatLng point, String address, int markerIndex);
	void onIAddressUiUpdater(String address);
}
