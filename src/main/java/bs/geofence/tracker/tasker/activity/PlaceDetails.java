/*
 * Holds a status string and a single Place result; toString shows the place, or falls back to
 * Object's toString when result is null.
 */
package bs.geofence.tracker.tasker.activity;

import java.io.Serializable;

public class PlaceDetails implements Serializable {
	
	@Key
    public String status;
	
    @Key
    public Place result;
    
    @Override
    public String toString() {
        if (result!=null) {
            return result.toString();
        }
        return super.toString();
    }
}
