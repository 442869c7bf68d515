// Stand-in for the analytics SDK's EasyTracker: the activity tracker, a tracker whose
// fields Analytics reads and writes to count started activities and sessions.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class EasyTracker extends Tracker {
    /** Gives the screen name for an activity's class name, or null. */
    public interface ScreenNames {
        String getScreenName(String className);
    }

    /** The clock: now in milliseconds. */
    public interface Clock {
        long currentTimeMillis();
    }

    private static EasyTracker instance;

    public boolean autoActivityTracking = true;
    public int activitiesActive;
    /** Session timeout in milliseconds. */
    public long sessionTimeout = 30 * 1000L;
    public long lastOnStopTime;
    /** Screen names by class name. */
    public Map<String, String> activityNameMap = new HashMap<>();
    public ScreenNames screenNames = className -> null;
    public Clock clock = System::currentTimeMillis;
    public Timer timer;
    public TimerTask timerTask;
    public boolean inForeground;
    public boolean startSessionOnNextSend;

    /**
     * No settings are read here, unlike the SDK's EasyTracker, which takes the tracking id,
     * session timeout and activity tracking from the app's ga_ resources; so this tracker's hits
     * carry no &tid.
     */
    private EasyTracker(Context context) {
        super(GoogleAnalytics.getInstance(context));
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker(context);
        }
        return instance;
    }

    /** Cancels the pending timer. */
    public synchronized void clearExistingTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void send(Map<String, String> hit) {
        if (startSessionOnNextSend) {
            hit = new HashMap<>(hit);
            hit.put("&sc", "start");
            startSessionOnNextSend = false;
        }
        super.send(hit);
    }

    /** Marks the app as having left the foreground. */
    public class NotInForegroundTimerTask extends TimerTask {
        @Override
        public void run() {
            inForeground = false;
        }
    }
}
