/*
 * Reads the distinct recorded dates from the location history database once in onCreate and shows
 * them one per row. A tap starts LTLocationHistory with the date string at the tapped position.
 */
package bs.geofence.tracker.tasker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import bs.geofence.tracker.tasker.R;
import bs.geofence.tracker.tasker.database.LTDataBaseSQLite;
import bs.geofence.tracker.tasker.helper.Utility;

import java.util.ArrayList;

/**
 * Lists the dates that have recorded points; a tap opens that date's path in LTLocationHistory.
 */
public class LTLocationHistoryDateWise extends FragmentActivity {

    /**
     * Backs the adapter, so list positions index it directly. It is not reloaded after onCreate,
     * so dates recorded while the screen stays open appear only when it is created again.
     */
    private ArrayList<String> mDates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.lt_location_history_datewise);
        Utility.headerImplementation(this);

        LTDataBaseSQLite sqlObj = new LTDataBaseSQLite(getApplicationContext());
        mDates = sqlObj.selectLocationHistoryDistinctDate(0);

        ListView listView = (ListView) findViewById(R.id.listView_dates);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.listview_one_text,
                R.id.txtLabel, mDates));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LTLocationHistoryDateWise.this,
                        LTLocationHistory.class);
                // The date is passed on in the same text form the query returned it.
                intent.putExtra("date", mDates.get(position));
                startActivity(intent);
            }
        });
    }
}
