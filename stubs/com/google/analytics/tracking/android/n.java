// Stand-in for the analytics SDK's exception reporter (short name n): an uncaught exception is sent
// as an exception hit, the queue is dispatched, and the exception goes on to the previous handler.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class n implements Thread.UncaughtExceptionHandler {
    private final ak tracker;
    private final q dispatcher;
    private final Thread.UncaughtExceptionHandler previous;

    public n(ak tracker, q dispatcher, Thread.UncaughtExceptionHandler previous, Context context) {
        this.tracker = tracker;
        this.dispatcher = dispatcher;
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "exception");
        hit.put("&exd", e.getClass().getSimpleName() + " (@" + thread.getName() + ")");
        hit.put("&exf", "1");
        tracker.a(hit);
        dispatcher.c();
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
