// Stand-in for the Chartboost SDK: lifecycle calls have nothing to act on, since no ad is ever shown.
package com.chartboost.sdk;

import android.app.Activity;

public final class Chartboost {
    private Chartboost() {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    /** No ad is on screen to take the press. */
    public static boolean onBackPressed() {
        return false;
    }
}
