/*
 * Offers mute periods in a list dialog with a transparent background, plus an unmute entry when
 * the preferences already report muted. Picking a period schedules a wake-up alarm broadcast to
 * AlarmReceiver after that many hours and sets the mute flag; picking unmute only clears the flag.
 */
package com.example.mapv2testing.geofence;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import bs.geofence.tracker.tasker.R;

import bs.geofence.tracker.tasker.activity.AlarmReceiver;

public class MuteDialog  extends Dialog {
	MainActivity mMain;
	public MuteDialog(MainActivity context) {
		super(context);
		mMain=context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mute_dialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		ListView listView = (ListView) findViewById(R.id.dataList);
		String[] values =null;
		if(mMain.mGeofencing.getmPrefs().isMute()){
			values = new String[] { 
					mMain.getResources().getString(R.string.MUTE_8HOURS), 
					mMain.getResources().getString(R.string.MUTE_1DAY),
					mMain.getResources().getString(R.string.MITE_1WEEK), 
					mMain.getResources().getString(R.string.UNUTE)
			};
		}
		else{

			values = new String[] { 
					mMain.getResources().getString(R.string.MUTE_8HOURS), 
					mMain.getResources().getString(R.string.MUTE_1DAY),
					mMain.getResources().getString(R.string.MITE_1WEEK), 
			};

		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mMain, R.layout.listview_one_text, R.id.txtLabel, values);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

				// Positions follow the values array: 0, 1 and 2 mean 8, 24 and 168 hours; the else
				// branch is reached only through the fourth entry, which exists only while muted.
				if(position==0){
					startAlert(8);					
				} else if(position==1){
					startAlert(24);
				}else if(position==2){
					startAlert(24*7);
				}else{
					mMain.mGeofencing.getmPrefs().setMute(false);
				}
				dismiss();
			}
		});
	}

	public void startAlert(int duration) {
		Intent intent = new Intent(mMain, AlarmReceiver.class);
		intent.putExtra("mute_message", "unmute_geofence");
		// Reusing one request code with an equal intent makes getBroadcast return the matching
		// PendingIntent, so a later mute replaces the earlier alarm instead of adding a second.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				mMain.getApplicationContext(), 76546, intent, 0);
		AlarmManager manager = (AlarmManager) mMain
				.getSystemService(Context.ALARM_SERVICE);
		// Hours convert to milliseconds in int arithmetic: a week is 168 * 3,600,000 =
		// 604,800,000, which still fits in an int.
		manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
				+ (duration* 60 * 60 * 1000), pendingIntent);
		mMain.mGeofencing.getmPrefs().setMute(true);
	}
}
