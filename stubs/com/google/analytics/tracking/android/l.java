// Stand-in for the analytics SDK's EasyTracker (short name l): the activity tracker, a tracker whose
// fields Analytics reads and writes to count started activities and sessions.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class l extends ak {
    /** Gives the screen name for an activity's class name, or null. */
    public interface ScreenNames {
        String a(String className);
    }

    /** The clock: a() is now in milliseconds. */
    public interface Clock {
        long a();
    }

    private static l instance;

    /** Auto activity tracking. */
    public boolean a = true;
    /** Started activities. */
    public int b;
    /** Session timeout in milliseconds. */
    public long c = 30 * 1000L;
    /** Time of the last stop. */
    public long d;
    /** Screen names by class name. */
    public Map<String, String> e = new HashMap<>();
    public ScreenNames f = className -> null;
    public Clock g = System::currentTimeMillis;
    public Timer h;
    public TimerTask i;
    /** In the foreground. */
    public boolean j;
    /** Start a new session with the next hit. */
    public boolean k;

    private l(Context context) {
        super(u.a(context));
    }

    public static synchronized l a(Context context) {
        if (instance == null) {
            instance = new l(context);
        }
        return instance;
    }

    /** Cancels the pending timer. */
    public synchronized void a() {
        if (h != null) {
            h.cancel();
            h = null;
        }
    }

    @Override
    public void a(Map<String, String> hit) {
        if (k) {
            hit = new HashMap<>(hit);
            hit.put("&sc", "start");
            k = false;
        }
        super.a(hit);
    }

    /** Marks the app as having left the foreground. */
    public class a_2 extends TimerTask {
        @Override
        public void run() {
            j = false;
        }
    }
}
