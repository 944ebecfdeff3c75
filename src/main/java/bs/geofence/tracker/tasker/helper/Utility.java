/*
 * Static helpers used by the screens. They cover loading dialogs, yes/no and settings alerts,
 * toasts, the header's back control, background drawables and the banner ad. Each call builds its
 * dialog or toast from the context it is given and shows it at once.
 */
package bs.geofence.tracker.tasker.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import bs.geofence.tracker.tasker.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Dialogs, toasts and view helpers shared by the screens.
 */
public class Utility {

    /** Shows a new loading dialog and returns it; the old one passed in is replaced. */
    public static ProgressDialog showLoading(ProgressDialog loadingDialog, String title, String msg, Context context) {
        // The argument is overwritten before use, so a dialog passed in is neither reused nor
        // dismissed; callers keep the returned one to hide later.
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setTitle(title);
        loadingDialog.setMessage(msg);
        loadingDialog.show();
        return loadingDialog;
    }

    public static void hideLoading(ProgressDialog loadingDialog) {
        // Safe to call with null or with a dialog already closed, so it can run on every exit
        // path.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Asks the question; yes runs the listener, no closes the dialog. */
    public static void showConfirmExitDialog(Activity activity, DialogInterface.OnClickListener onYes, String message) {
        // A null listener on the no button only closes the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.YES), onYes)
                .setNegativeButton(activity.getString(R.string.NO), null)
                .show();
    }

    public static void showGooglePlayServicePopup(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.Playservices_missing))
                .setPositiveButton("OK", null)
                .show();
    }

    /** The header's back control closes the screen. */
    public static void headerImplementation(final Activity activity) {
        // The current layout must contain R.id.imageView_back, because the listener is set on the
        // view found there.
        activity.findViewById(R.id.imageView_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public static void showToast_long(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showToast_short(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Offers the location settings when no location provider is on. */
    public static void showSettingsAlert(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.LOCATION_SETTINGS_TITLE))
                .setMessage(context.getString(R.string.LOCATION_SETTINGS_MESSAGE))
                .setPositiveButton(context.getString(R.string.SETTINGS), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The system location settings screen opens on top, and the dialog closes
                        // on either button.
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(context.getString(R.string.NO), null)
                .show();
    }

    public static void setBackgroundDrawable(View view, Context context, int drawableRes) {
        // The drawable is looked up in the given context's resources and replaces the view's whole
        // background.
        view.setBackground(context.getResources().getDrawable(drawableRes));
    }

    /** Loads the banner in the screen's R.id.adView. */
    public static void setAd(Activity activity) {
        // The cast requires R.id.adView to be an AdView in the current layout; each call sends a
        // new ad request.
        AdView adView = (AdView) activity.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
