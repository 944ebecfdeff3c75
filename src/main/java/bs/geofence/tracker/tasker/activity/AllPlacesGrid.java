/*
 * Shows a grid dialog of the titles of the places MainActivity lists, and hands a tapped place to
 * MainActivity's camera and marker dialog. Titles are read from the geofence store once in
 * onCreate, one per id in listAdapter and in the same order, so a grid position maps straight back
 * to an id.
 */
package bs.geofence.tracker.tasker.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import bs.geofence.tracker.tasker.R;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved places by title. Tapping one moves the camera to its marker, opens the marker dialog
 * and closes the grid.
 */
public class AllPlacesGrid extends Dialog {

    /**
     * The activity whose id list, markers and geofence store the dialog reads, both when building
     * the grid and on every tap.
     */
    MainActivity mMain;

    public AllPlacesGrid(Context context, MainActivity main) {
        super(context);
        mMain = main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allplacesgrid);

        List<String> titles = new ArrayList<String>();
        // Building titles in listAdapter's order keeps grid position i equal to list index i,
        // which onItemClick relies on to find the id again.
        for (String id : mMain.listAdapter) {
            titles.add(mMain.mGeofencing.getmPrefs().getGeofence(id).getTitle());
        }
        GridView grid = (GridView) findViewById(R.id.gridViewPlaces);
        grid.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.listview_one_text, R.id.txtLabel, titles));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String placeId = mMain.listAdapter.get(position);
                // Markers are matched by a title equal to the place id, so every matching marker
                // is animated to; with no match, the dialog only closes.
                for (Marker marker : mMain.mPlacesMarkerList) {
                    if (marker.getTitle().equals(placeId)) {
                        mMain.animateCameraTo_openMarkerDialog(marker);
                    }
                }
                dismiss();
            }
        });
    }
}
