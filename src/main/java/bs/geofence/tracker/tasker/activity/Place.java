/*
 * A serializable holder for a place's id, name and vicinity; toString joins name A and vicinity B
 * as "A - B".
 */
package bs.geofence.tracker.tasker.activity;

import java.io.Serializable;

/**
 * One place of a search or lookup response.
 */
public class Place implements Serializable {

	private static final long serialVersionUID = 1L;

	@Key
	public String id;

	@Key
	public String name;

	@Key
	public String vicinity;

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name + " - " + vicinity;
	}
}
