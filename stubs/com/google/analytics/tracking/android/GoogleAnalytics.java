// Stand-in for the analytics SDK's GoogleAnalytics entry point. No analytics service is here: hits
// go to the Android log and a local queue (see GAServiceManager), never over the network.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Map<String, Tracker> trackers = new HashMap<>();
    private volatile boolean optOut;

    /** The one instance. */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** The tracker with this name, created with its tracking id on first use. */
    public synchronized Tracker getTracker(String name, String trackingId) {
        Tracker tracker = trackers.get(name);
        if (tracker == null) {
            tracker = new Tracker(this);
            tracker.set("&tid", trackingId);
            trackers.put(name, tracker);
        }
        return tracker;
    }

    /** The app-wide opt-out: while it is true, hits are dropped. */
    public boolean getAppOptOut() {
        return optOut;
    }

    public void setAppOptOut(boolean appOptOut) {
        optOut = appOptOut;
    }
}
