/*
 * Shows a dialog with the help layout, titled with the help string taken from the given activity's
 * resources.
 */
package com.example.mapv2testing.geofence;

import android.app.Dialog;
import android.os.Bundle;

import bs.geofence.tracker.tasker.R;

public class HelpDialog extends Dialog{

	MainActivity mMain;
	public HelpDialog(MainActivity context) {
		super(context);
		mMain=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpdialog);
		setTitle(mMain.getResources().getString(R.string.help));
	}

}
