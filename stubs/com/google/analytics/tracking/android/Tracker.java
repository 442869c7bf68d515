// Stand-in for the analytics SDK's Tracker: set fields are added to every hit it
// sends into the dispatcher's queue; hits sent while the app has opted out are dropped.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final GoogleAnalytics analytics;
    private final Map<String, String> fields = new HashMap<>();

    Tracker(GoogleAnalytics analytics) {
        this.analytics = analytics;
    }

    /** Sets a field for later hits; a null value removes it. */
    public void set(String key, String value) {
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }

    /** Sends a hit: the given map plus the set fields. */
    public void send(Map<String, String> hit) {
        if (analytics.getAppOptOut()) {
            return;
        }
        Map<String, String> merged = new HashMap<>(fields);
        merged.putAll(hit);
        GAServiceManager.getInstance().putHit(merged);
    }
}
