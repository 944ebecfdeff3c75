// Stand-in for Firebase Analytics: one instance per process that keeps the logged events in order.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics sInstance;

    private final List<String> mEventNames = new ArrayList<>();
    private final List<Bundle> mEventBundles = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        mEventNames.add(name);
        // Keeps the name and the bundle itself, so later changes to params show through
        // getLoggedBundles; nothing is checked or sent, whereas Firebase rejects invalid event
        // names.
        mEventBundles.add(params);
    }

    /** Host hook: the names of the logged events, oldest first. */
    public synchronized List<String> getLoggedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(mEventNames));
    }

    /** Host hook: the bundles of the logged events, in the order of getLoggedEvents(). */
    public synchronized List<Bundle> getLoggedBundles() {
        return Collections.unmodifiableList(new ArrayList<>(mEventBundles));
    }

    public static class Param {
        public static final String ITEM_NAME = "item_name";
    }

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
    }
}
