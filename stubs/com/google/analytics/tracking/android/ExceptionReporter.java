// Stand-in for the analytics SDK's ExceptionReporter: an uncaught exception is sent
// as an exception hit, the queue is dispatched, and the exception goes on to the previous handler.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Tracker tracker;
    private final GAServiceManager dispatcher;
    private final Thread.UncaughtExceptionHandler previous;

    /**
     * The context is ignored here, while the SDK's ExceptionReporter uses it to build its
     * exception parser.
     */
    public ExceptionReporter(Tracker tracker, GAServiceManager dispatcher, Thread.UncaughtExceptionHandler previous, Context context) {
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
        tracker.send(hit);
        dispatcher.dispatchLocalHits();
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
