/*
 * Holds a places search response as a status string and a list of Place results, with both fields
 * marked @Key.
 */
package com.example.mapv2testing.geofence;

import bs.geofence.tracker.tasker.activity.Key;
import bs.geofence.tracker.tasker.activity.Place;

import java.io.Serializable;
import java.util.List;

public  class PlacesList implements Serializable {

    private static final long serialVersionUID = 1L;

    @Key
    public String status;
    
    @Key
    public List<Place> results;

}
