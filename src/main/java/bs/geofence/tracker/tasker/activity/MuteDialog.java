/*
 * Offers to mute for 8 hours, 1 day or 1 week, and to unmute while muted. A chosen duration
 * schedules a one-shot broadcast to AlarmReceiver at the end of the period and sets the mute flag
 * in the preferences. Unmute clears the flag directly.
 */
package bs.geofence.tracker.tasker.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import bs.geofence.tracker.tasker.R;

import java.util.Calendar;

public class MuteDialog extends Dialog {

    MainActivity mMain;
    /**
     * Fixed request code: each startAlert call builds the same PendingIntent, so a new mute
     * replaces the alarm already scheduled rather than adding a second one.
     */
    static final int RQS_1 = 1;

    public MuteDialog(MainActivity context) {
        super(context);
        mMain = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mute_dialog);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        ListView listView = (ListView) this.findViewById(R.id.dataList);
        // The unmute option is only offered while muted
        String values[] = null;
        // The extra fourth entry exists only while muted, so the else branch below can only
        // receive position 3 in that state.
        if (mMain.mGeofencing.getmPrefs().isMute())
            values = new String[]{mMain.getResources().getString(R.string.MUTE_8HOURS), mMain.getResources().getString(R.string.MUTE_1DAY), mMain.getResources().getString(R.string.MITE_1WEEK), mMain.getResources().getString(R.string.UNUTE)};
        else
            values = new String[]{mMain.getResources().getString(R.string.MUTE_8HOURS), mMain.getResources().getString(R.string.MUTE_1DAY), mMain.getResources().getString(R.string.MITE_1WEEK)};

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mMain, R.layout.listview_one_text,
                R.id.txtLabel, values);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (position == 0) {
                    startAlert(8);

                } else if (position == 1) {
                    startAlert(24);
                } else if (position == 2) {
                    // One week is 7 × 24 = 168 hours.
                    startAlert(168);
                } else {
                    mMain.mGeofencing.getmPrefs().setMute(false);
                }

                dismiss();
            }
        });
    }

    /**
     * Sets the alarm for the current time plus hours, e.g. 8 at 22:00 fires at 06:00 the next day,
     * and only then marks the preferences as muted.
     */
    public void startAlert(int hours) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.HOUR, hours);
        Intent intent = new Intent(mMain, AlarmReceiver.class);
        intent.putExtra("mute_message", "unmute_geofence");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mMain, RQS_1, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmManager = (AlarmManager) mMain.getSystemService(Context.ALARM_SERVICE);
        // From KitKat on, set() may be batched and delayed, so setExact is used to keep the unmute
        // on time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);

        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        }
        mMain.mGeofencing.getmPrefs().setMute(true);

    }
}
