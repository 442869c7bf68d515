// Stand-in for the analytics SDK's GoogleAnalytics entry point (short name u). No analytics service
// is here: hits go to the Android log and a local queue (see q), never over the network.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class u {
    private static u instance;
    private final Map<String, ak> trackers = new HashMap<>();
    private volatile boolean optOut;

    /** The one instance. */
    public static synchronized u a(Context context) {
        if (instance == null) {
            instance = new u();
        }
        return instance;
    }

    /** The tracker with this name, created with its tracking id on first use. */
    public synchronized ak a(String name, String trackingId) {
        ak tracker = trackers.get(name);
        if (tracker == null) {
            tracker = new ak(this);
            tracker.a("&tid", trackingId);
            trackers.put(name, tracker);
        }
        return tracker;
    }

    /** The app-wide opt-out: while it is true, hits are dropped. */
    public boolean c() {
        return optOut;
    }

    public void a(boolean appOptOut) {
        optOut = appOptOut;
    }
}
