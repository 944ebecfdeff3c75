/*
 * Serializable holder pairing a status string with a list of Place results.
 */
package bs.geofence.tracker.tasker.activity;

import java.io.Serializable;
import java.util.List;

public class PlacesList implements Serializable {

	private static final long serialVersionUID = 1L;

	@Key
	public String status;

	@Key
	public List<Place> results;

}
