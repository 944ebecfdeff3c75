/*
 * Searches for places by the typed text and lists the matches; tapping one adds it to the map and
 * closes the dialog. Each search builds a GeoCoderCustom on MainActivity's map and passes this
 * dialog as the listener. onPlacesFetched fills two lists in the same order: display maps for the
 * SimpleAdapter and the GeoCodeBo objects, so a list position indexes both. onPlacesFetchedFailed
 * shows a toast instead.
 */
package com.example.mapv2testing.geofence;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import bs.geofence.tracker.tasker.R;

import com.example.mapv2testing.geofence.GeoCoderCustom.GeoCodeBo;
import com.example.mapv2testing.geofence.GeoCoderCustom.IOnAddressesFetchedListner;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchPlaceDialog extends Dialog implements
		IOnAddressesFetchedListner {
	EditText searchtextfield;
	MainActivity mMain;
	Marker mMarker;
	SimpleAdapter arrayAdapter;
	/**
	 * Backing data of the SimpleAdapter, changed in place so that notifyDataSetChanged shows the
	 * new rows; the keys "txtplacename" and "txtplaceaddress" bind to the two text views.
	 */
	List<HashMap<String, String>> mAddressesList = new ArrayList<HashMap<String, String>>();
	ListView mPlacesList;
	/**
	 * Runs parallel to mAddressesList, so entry i in each is the same place. It stays null until
	 * the first successful fetch.
	 */
	List<GeoCodeBo> mAddressBOList;
	
	public SearchPlaceDialog(Context context, Marker marker) {

		super(context);
		mMain = (MainActivity) context;
		mMarker = marker;
	}

	@Override
	public void show() {
		super.show();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchplace);
		setTitle(mMain.getResources().getString(R.string.Search_dialog_title));
		searchtextfield = (EditText) findViewById(R.id.editTextsearchplace);
		Button searchbtn = (Button) findViewById(R.id.buttonsearchplace);
		searchbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				GeoCoderCustom obj = new GeoCoderCustom(mMain, mMain.map);
				obj.getPlacesList(searchtextfield.getText().toString(),
						SearchPlaceDialog.this);

			}
		});

		 // Both puts use the empty key, so the map ends with the single entry "" to "". Neither
		 // from-key is present, so this initial row binds blank text.
		 HashMap<String, String> hm=new HashMap<String, String>();
		            hm.put("","search");
		            hm.put("","");
		mAddressesList.add(hm);

		mPlacesList = (ListView) findViewById(R.id.listView_places);

		String[] from = { "txtplacename", "txtplaceaddress" };
		arrayAdapter = new SimpleAdapter(mMain, mAddressesList,
				R.layout.listview_item_searched_places, from, new int[] {
						R.id.txtplacename, R.id.txtplaceaddress });

		mPlacesList.setAdapter(arrayAdapter);
		mPlacesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//add the place to the map
				if (mAddressBOList != null) {
					GeoCodeBo  geocodebo = mAddressBOList.get(position);
					// An entry without a point adds nothing, but the dialog still closes.
					if (geocodebo!=null && geocodebo.getPoint()!=null) {
						// addPlace receives the point and name; then the camera pans to the point
						// over 3000 ms with no callback.
						mMain.addPlace(geocodebo.getPoint(),geocodebo.getName());
						//move the map view to the place
						mMain.map.animateCamera(CameraUpdateFactory.newLatLng(geocodebo.getPoint()), 3000, null);
					}
					dismiss();
				}
				
			}
		});

	}

	@Override
	public void onPlacesFetched(List<GeoCodeBo> addressList) {
		// Rebuilt from scratch so that row i matches addressList.get(i); for example, three
		// results give rows 0 to 2, and the initial row is removed.
		mAddressesList.clear();
		mAddressBOList = addressList;
		for (int i = 0; i < addressList.size(); i++) {
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("txtplacename", addressList.get(i).getName());
			hm.put("txtplaceaddress", addressList.get(i).getAddress());
			mAddressesList.add(hm);
		}
		arrayAdapter.notifyDataSetChanged();

	}

	@Override
	public void onPlacesFetchedFailed() {
		// runOnUiThread makes the Toast run on the activity's UI thread, whichever thread calls
		// this method.
		mMain.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mMain, mMain.getResources().getString(R.string.Search_Place_False), Toast.LENGTH_LONG).show();
			}
		});

	}
}
