/*
 * Lets the user search places by text and drop a chosen one on the main map. The search button
 * hands the query to GeoCoderCustom, which answers through onPlacesFetched or
 * onPlacesFetchedFailed. Results are kept twice: as display maps in mAddressesList for the
 * SimpleAdapter, and as the raw GeoCodeBo list for row taps. A tapped row adds its place through
 * the main activity, animates the camera to it and closes the dialog.
 */
package bs.geofence.tracker.tasker.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import bs.geofence.tracker.tasker.R;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchPlaceDialog extends Dialog implements
		GeoCoderCustom.IOnAddressesFetchedListner {
	Marker mMarker;
	MainActivity mMain;

	List<HashMap<String, String>> mAddressesList = new ArrayList<HashMap<String, String>>();
	ListView mPlacesList;
	SimpleAdapter arrayAdapter;
	EditText searchtextfield;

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
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView txt_title = (TextView) findViewById(R.id.textView_label);
		txt_title.setText(mMain.getResources().getString(
				R.string.Search_dialog_title));
		searchtextfield = (EditText) findViewById(R.id.editTextsearchplace);

		Button searchbtn = (Button) findViewById(R.id.buttonsearchplace);
		searchbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each search builds a new GeoCoderCustom from the main activity and its map,
				// passing this dialog as the callback.
				new GeoCoderCustom(mMain, mMain.map).getPlacesList(
						searchtextfield.getText().toString(),
						SearchPlaceDialog.this);
			}
		});
		// Placeholder row shown before any search; its key matches neither column name in from, so
		// the row's texts stay blank.
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("", "search");
		hm.put("", "");

		mAddressesList.add(hm);
		mPlacesList = (ListView) findViewById(R.id.listView_places);
		String[] from = new String[] { "txtplacename", "txtplaceaddress" };

		// SimpleAdapter copies each map's txtplacename and txtplaceaddress values into the
		// matching text views of a row.
		arrayAdapter = new SimpleAdapter(mMain, mAddressesList,
				R.layout.listview_item_searched_places, from, new int[] {
						R.id.txtplacename, R.id.txtplaceaddress });

		mPlacesList.setAdapter(arrayAdapter);
		mPlacesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Until the first result arrives mAddressBOList is null, so a tap on the
				// placeholder row does nothing and the dialog stays open.
				if (mAddressBOList != null) {
					GeoCoderCustom.GeoCodeBo geocodebo = mAddressBOList.get(position);
					// An entry with no point adds nothing, but the dialog still closes; the camera
					// animation lasts 3000 ms.
					if (geocodebo != null && geocodebo.getPoint() != null) {
						mMain.addPlace(geocodebo.getPoint(),geocodebo.getName());
						mMain.map.animateCamera(
								CameraUpdateFactory.newLatLng(geocodebo.getPoint()),
								3000, null);
					}
					dismiss();
				}
			}
		});
	}

	/**
	 * Raw results kept beside mAddressesList; both are rebuilt in the same order, so a row
	 * position indexes either list.
	 */
	List<GeoCoderCustom.GeoCodeBo> mAddressBOList;

	@Override
	public void onPlacesFetched(List<GeoCoderCustom.GeoCodeBo> pAddressList) {
		// Clearing first removes the placeholder, so row 0 becomes the first result; an empty
		// result leaves the list empty.
		mAddressesList.clear();
		mAddressBOList = pAddressList;
		for (int i = 0; i < pAddressList.size(); i++) {
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("txtplacename", pAddressList.get(i).getName());
			hm.put("txtplaceaddress", pAddressList.get(i).getAddress());
			mAddressesList.add(hm);
		}
		arrayAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPlacesFetchedFailed() {
		// Posted to the UI thread because a Toast must be shown from there.
		mMain.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(mMain,
						mMain.getResources().getString(R.string.Search_Place_False),
						Toast.LENGTH_LONG).show();
			}
		});
	}
}
