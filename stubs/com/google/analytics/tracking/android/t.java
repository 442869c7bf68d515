// Stand-in for the analytics SDK's usage record (short name t): counts which SDK features are used.
package com.google.analytics.tracking.android;

public class t {
    public enum a_2 {
        EASY_TRACKER_ACTIVITY_START,
        EASY_TRACKER_ACTIVITY_STOP
    }

    private static final t instance = new t();
    private final int[] counts = new int[a_2.values().length];
    private boolean paused;

    public static t a() {
        return instance;
    }

    /** Counts one use of the feature, unless counting is paused. */
    public synchronized void a(a_2 feature) {
        if (!paused) {
            counts[feature.ordinal()]++;
        }
    }

    public synchronized void a(boolean pause) {
        paused = pause;
    }
}
