/*
 * Holds a place-details response: a status string and one Place; toString shows the Place when it
 * is present, otherwise the default Object text.
 */
package com.example.mapv2testing.geofence;

import bs.geofence.tracker.tasker.activity.Key;
import bs.geofence.tracker.tasker.activity.Place;

import java.io.Serializable;

public class PlaceDetails implements Serializable{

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
