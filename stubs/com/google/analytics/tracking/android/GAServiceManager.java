// Stand-in for the analytics SDK's GAServiceManager, the dispatcher: each hit is written to the
// Android log as it is sent and queued; the queue is dispatched by dispatchLocalHits(), or with the
// next hit once the dispatch period has passed. Dispatching only logs and empties the queue: there
// is no server.
package com.google.analytics.tracking.android;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GAServiceManager {
    static final String TAG = "Analytics";
    private static final GAServiceManager instance = new GAServiceManager();
    private final List<Map<String, String>> queue = new ArrayList<>();
    private long periodMillis = 1800 * 1000L;
    private long lastDispatch = SystemClock.elapsedRealtime();

    /** The one dispatcher. */
    public static GAServiceManager getInstance() {
        return instance;
    }

    /** Sets the dispatch period in seconds. */
    public synchronized void setLocalDispatchPeriod(int seconds) {
        periodMillis = seconds * 1000L;
    }

    synchronized void putHit(Map<String, String> hit) {
        Log.i(TAG, "hit " + hit);
        queue.add(hit);
        if (periodMillis > 0 && SystemClock.elapsedRealtime() - lastDispatch >= periodMillis) {
            dispatchLocalHits();
        }
    }

    /** Dispatches the queued hits now. */
    public synchronized void dispatchLocalHits() {
        Log.i(TAG, "dispatched " + queue.size() + " hits");
        queue.clear();
        lastDispatch = SystemClock.elapsedRealtime();
    }
}
