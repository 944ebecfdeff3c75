/*
 * Settings menu with three buttons: help, mute toggle and the list of all places. Help and
 * all-places each open another dialog and close this one. The mute button's label and action
 * follow the stored mute flag in the geofence preferences: when unmuted it opens MuteDialog and
 * closes this one; when muted it clears the flag at once and relabels itself.
 */
package bs.geofence.tracker.tasker.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import bs.geofence.tracker.tasker.R;

public class SettingsDialog extends Dialog {

	MainActivity mMain;

	public SettingsDialog(MainActivity context) {
		super(context);
		mMain = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settingsdialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView txt_title = (TextView) findViewById(R.id.textView_label);
		txt_title.setText(mMain.getResources()
				.getString(R.string.settings_dialog_title));
		
		Button btnhelp = (Button) findViewById(R.id.buttonHelp);
		btnhelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpDialog objDialog = new HelpDialog(mMain);
				objDialog.show();
				dismiss();
			}
		});
		final Button btb_Mute = (Button) findViewById(R.id.buttonMute);
		btb_Mute.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When mute is off, the choice is handed to MuteDialog; turning mute off needs no
				// further input, so it happens here and the dialog stays open.
				if (!mMain.mGeofencing.getmPrefs().isMute()) {
					MuteDialog obj = new MuteDialog(mMain);
					obj.show();
					dismiss();
				} else {
					mMain.mGeofencing.getmPrefs().setMute(false);
					btb_Mute.setText(mMain.getResources().getString(
							R.string.MUTE));
				}
			}
		});
		// The label is set once from the stored flag when the dialog is built, so it matches the
		// state the click handler will act on.
		if (mMain.mGeofencing.getmPrefs().isMute())
			btb_Mute.setText(mMain.getResources().getString(R.string.UNUTE));

		Button btnmyPlaces = (Button) findViewById(R.id.buttonviewallplaces);
		btnmyPlaces.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AllPlacesGrid obj = new AllPlacesGrid(getContext(), mMain);
				obj.show();
				dismiss();
			}
		});
	}
}
