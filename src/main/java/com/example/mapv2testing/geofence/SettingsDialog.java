/*
 * Shows the settings menu with buttons for help, mute and viewing all places. The mute button
 * reads the mute flag in the geofencing prefs. It unmutes directly, or opens MuteDialog to mute.
 * Opening any other dialog from here dismisses this one.
 */
package com.example.mapv2testing.geofence;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import bs.geofence.tracker.tasker.R;

public class SettingsDialog extends Dialog {

	public SettingsDialog(MainActivity context) {
		
		super(context);
		// Set in the constructor because onCreate and every click handler use it.
		mMain = context;

	}
	
      
	
	MainActivity mMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingsdialog);
		setTitle(mMain.getResources().getString(R.string.settings_dialog_title) );
		Button btnhelp = (Button) findViewById(R.id.buttonHelp);
		btnhelp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HelpDialog objDialog = new HelpDialog(mMain) ;
				objDialog.show();
				dismiss();
			}
		});
		
		final Button btb_Mute = (Button) findViewById(R.id.buttonMute);
		
		btb_Mute.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// unmute the device
				if(mMain.mGeofencing.getmPrefs().isMute())
				{
					// Unmuting happens in place: the flag is cleared and the label changes back,
					// and the dialog stays open. Muting is left to MuteDialog.
					mMain.mGeofencing.getmPrefs().setMute(false);
					btb_Mute.setText(mMain.getResources().getString(R.string.MUTE));
				}else
				{
					MuteDialog obj = new MuteDialog(mMain);
					obj.show();
					dismiss();
				}
				
			}
		});
		
		// The label is set from the stored state when the dialog is created: it shows the UNUTE
		// string only when already muted, otherwise it keeps the layout's text.
		if(mMain.mGeofencing.getmPrefs().isMute())
		{
			btb_Mute.setText(mMain.getResources().getString(R.string.UNUTE));
		}
		
		//view all the places
		
		Button btnmyPlaces = (Button) findViewById(R.id.buttonviewallplaces);
		
		btnmyPlaces.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//dialog for viewing all the palces
				AllPlacesGrid obj = new AllPlacesGrid(getContext(),mMain);
				// AllPlacesGrid gets both this dialog's context and MainActivity. It is shown
				// before this dialog dismisses itself.
				obj.show();
				dismiss();
			}
		});
		
		
		
	}
}
