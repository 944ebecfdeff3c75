/*
 * A dialog with one checkbox bound to the TRAFFIC_ENABLE preference, stored as 1 for on and 0 for
 * off. The box is filled from the stored value when created, and each change is written straight
 * back, so nothing is saved on dismiss.
 */
package bs.geofence.tracker.tasker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import bs.geofence.tracker.tasker.R;
import bs.geofence.tracker.tasker.database.PreferenceConnector;

/**
 * Settings of the main menu: whether the maps show traffic. The map screens read TRAFFIC_ENABLE
 * when their map is ready, with 1 (on) as default.
 */
public class LTLocationHistorySettingsDialog extends Dialog {

    /**
     * Used as the context for reading and writing the preference.
     */
    private Activity mActivity;

    public LTLocationHistorySettingsDialog(Activity context) {
        super(context);
        mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lt_location_history_settings);

        CheckBox checkBoxTraffic = (CheckBox) findViewById(R.id.checkBox_traffic);
        // Checked before the listener is set, so showing the dialog writes nothing.
        checkBoxTraffic.setChecked(PreferenceConnector.readInteger(mActivity,
                "TRAFFIC_ENABLE", 1) == 1);
        checkBoxTraffic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Written at once on each toggle; a map already on screen keeps its traffic layer
                // until its onMapReady runs again.
                PreferenceConnector.writeInteger(mActivity, "TRAFFIC_ENABLE", isChecked ? 1 : 0);
            }
        });
    }
}
