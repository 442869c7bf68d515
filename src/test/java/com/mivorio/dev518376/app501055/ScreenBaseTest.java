/*
 * Checks what every screen shares: Up navigation in the action bar, and analytics hits that the
 * tests read back from log entries tagged Analytics. logged and count scan those entries for a
 * substring, and count lets a test compare before and after.
 */
package com.mivorio.dev518376.app501055;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.view.View;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScreenBaseTest {
    static boolean logged(String text) {
        return count(text) > 0;
    }

    static long count(String text) {
        return ShadowLog.getLogsForTag("Analytics").stream().filter(item -> item.msg.contains(text)).count();
    }

    @Test
    public void upLeadsFromTheWebScreenToTheGalleryAndNowhereFromTheGallery() {
        Gallery67330 gallery = Robolectric.buildActivity(Gallery67330.class).setup().get();
        // The gallery is the top screen, so its action bar has no Up bit.
        assertEquals(0, gallery.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        Website646744 web = Robolectric.buildActivity(Website646744.class).setup().get();
        assertEquals("Website", web.getTitle().toString());
        assertTrue((web.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(web).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(web).getNextStartedActivity();
        assertEquals(Gallery67330.class.getName(), up.getComponent().getClassName());
        // CLEAR_TOP brings back an existing gallery instead of stacking a new one, and the web
        // screen finishes.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(web.isFinishing());
    }

    @Test
    public void aScreenStartSendsAnAppViewAndTheAdAreaStaysEmpty() {
        Gallery67330_Content viewer = Robolectric.buildActivity(Gallery67330_Content.class).setup().get();
        // A screen start logs its class name as the cd parameter and an appview hit type.
        assertTrue(logged("&cd=" + Gallery67330_Content.class.getName()));
        assertTrue(logged("&t=appview"));

        long adLoads = count("&ea=Failed (Nothing Received)");
        // Two seconds of main-looper time run the delayed ad load; exactly one more failed-load
        // event is expected, after which the ad area is gone.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(adLoads + 1, count("&ea=Failed (Nothing Received)"));
        View adArea = viewer.findViewById(R.id.contentAdLayout);
        assertEquals(View.GONE, adArea.getVisibility());
    }
}
