/*
 * Shows the help layout in a dialog with a transparent window background, and sets its title label
 * from the help string resource, read through the MainActivity passed in.
 */
package bs.geofence.tracker.tasker.activity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import bs.geofence.tracker.tasker.R;

public class HelpDialog extends Dialog  {

	MainActivity mMain;

	public HelpDialog(MainActivity context) {

		super(context);
		this.mMain = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpdialog);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView txt_title = (TextView) findViewById(R.id.textView_label);
		txt_title.setText(mMain.getResources().getString(R.string.help));
	}
}
