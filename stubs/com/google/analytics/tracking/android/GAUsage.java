// Stand-in for the analytics SDK's GAUsage, its usage record: counts which SDK features are used.
package com.google.analytics.tracking.android;

public class GAUsage {
    public enum Field {
        EASY_TRACKER_ACTIVITY_START,
        EASY_TRACKER_ACTIVITY_STOP
    }

    private static final GAUsage instance = new GAUsage();
    private final int[] counts = new int[Field.values().length];
    private boolean paused;

    public static GAUsage getInstance() {
        return instance;
    }

    /** Counts one use of the feature, unless counting is paused. */
    public synchronized void setUsage(Field feature) {
        if (!paused) {
            counts[feature.ordinal()]++;
        }
    }

    public synchronized void setDisableUsage(boolean pause) {
        paused = pause;
    }
}
