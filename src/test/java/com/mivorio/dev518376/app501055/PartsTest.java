/*
 * Robolectric tests of smaller parts, built directly rather than through a screen. Cache and Still
 * are test doubles: Cache records what ElementCache recycles, and Still is a fixed drawable that
 * records its colour filter and running state. Analytics and the audio fields on
 * InterstitialHelperBase keep static state, so the tests set that state first, and the Analytics
 * test resets it in finally. Logged analytics are checked through ScreenBaseTest.logged.
 */
package com.mivorio.dev518376.app501055;

import static com.mivorio.dev518376.app501055.ScreenBaseTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    static final class Cache extends ElementCache<StringBuilder> {
        final List<StringBuilder> recycled = new ArrayList<>();

        Cache() {
            super(10, 4);
        }

        @Override
        protected StringBuilder createElement() {
            return new StringBuilder();
        }

        @Override
        protected void recycleElement(StringBuilder element) {
            // Records each recycled element, so the tests can see which one ElementCache gave
            // back.
            recycled.add(element);
        }

        @Override
        protected StringBuilder[] newArray(int capacity) {
            return new StringBuilder[capacity];
        }
    }

    @Test
    public void elementCacheHandsOutElementsByKey() {
        Cache direct = new Cache();
        // Here each key gets its own element: asking twice for 3 gives one object, while 3 and 4
        // give two.
        direct.ensureCapacity(5, 5);
        assertSame(direct.get(3), direct.get(3));
        assertNotSame(direct.get(3), direct.get(4));

        Cache slotted = new Cache();
        // With these capacities, keys 3 and 13 share a slot: asking for 13 recycles the element
        // held for 3 and hands that same object back for 13.
        slotted.ensureCapacity(2, 100);
        StringBuilder three = slotted.get(3);
        assertSame(three, slotted.get(13));
        assertEquals(List.of(three), slotted.recycled);

        // Growing past capacity keeps each key's element.
        slotted.ensureCapacity(25, 100);
        assertSame(three, slotted.get(13));
        assertEquals(1, slotted.recycled.size());
    }

    @Test
    public void clearingTargetKeepsItsRequestInTheHolderAndRefusesSizing() {
        ClearingTarget<Object> target = new ClearingTarget<>(new RequestHolder());
        // A do-nothing Request made by a dynamic proxy is enough to check that it is stored and
        // returned by identity.
        Request request = (Request) Proxy.newProxyInstance(Request.class.getClassLoader(), new Class<?>[]{Request.class}, (proxy, method, args) -> null);
        target.setRequest(request);
        assertSame(request, target.getRequest());
        int[] size = new int[2];
        try {
            // The callback must run with Integer.MIN_VALUE as the width before getSize throws
            // IllegalArgumentException, and the catch block checks both.
            target.getSize((w, h) -> {
                size[0] = w;
                size[1] = h;
            });
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals(Integer.MIN_VALUE, size[0]);
        }
    }

    @Test
    public void glideFindsTheAppsModuleAndDecodesAsArgb8888() throws Exception {
        // getDecodeFormat is not public, so it is read by reflection.
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        decodeFormat.setAccessible(true);
        // Glide.get builds Glide with the app's module, whose decode format must be
        // PREFER_ARGB_8888.
        assertSame(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(Glide.get(app)));
    }

    /** A still image as the loader delivers it. */
    static final class Still extends GlideDrawable {
        ColorFilter filter;
        boolean running;

        @Override
        public boolean isAnimated() {
            return false;
        }

        @Override
        public void setLoopCount(int loopCount) {
        }

        @Override
        public int getIntrinsicWidth() {
            // The Still is 50 by 51, so a shown width of 100 proves the view holds some drawable
            // other than the Still.
            return 50;
        }

        @Override
        public int getIntrinsicHeight() {
            return 51;
        }

        @Override
        public void draw(Canvas canvas) {
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            filter = colorFilter;
        }

        @Override
        public int getOpacity() {
            return PixelFormat.OPAQUE;
        }

        @Override
        public void start() {
            running = true;
        }

        @Override
        public void stop() {
            running = false;
        }

        @Override
        public boolean isRunning() {
            return running;
        }
    }

    @Test
    public void colorFilteredTargetShowsTheFilteredDrawableSquaredOnASquareView() {
        ImageView view = new ImageView(app);
        // A 100 by 102 view counts as square here: the drawable it shows is 100 wide, and the
        // Still behind it is started.
        view.layout(0, 0, 100, 102);
        ColorFilteredImageTarget target = new ColorFilteredImageTarget(view, new ColorMatrix());
        Still still = new Still();
        target.onResourceReady(still, null);
        assertEquals(100, view.getDrawable().getIntrinsicWidth());
        assertTrue(still.running);
        ColorFilter first = still.filter;
        assertTrue(first != null);
        target.setColorMatrix(new ColorMatrix());
        // A new matrix must put a new ColorFilter object on the same Still.
        assertNotSame(first, still.filter);

        // At 100 by 200 the view is not square, and the Still is shown as it is, unwrapped.
        view.layout(0, 0, 100, 200);
        Still tall = new Still();
        // The cast routes the call to the overload that takes an Object resource.
        target.onResourceReady((Object) tall, null);
        assertSame(tall, view.getDrawable());
    }

    @Test
    public void audioReceiverStoresThePausedItemOnlyWhilePaused() {
        AudioItem before = new AudioItem("before");
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // The receiver works on static fields of InterstitialHelperBase, so the test presets them.
        InterstitialHelperBase.currentAudioItem = before;
        InterstitialHelperBase.audioPaused = true;
        // A Playing broadcast leaves both the item and the paused flag as they were.
        receiver.onReceive(app, new Intent("").putExtra("", "Playing"));
        assertSame(before, InterstitialHelperBase.currentAudioItem);
        assertTrue(InterstitialHelperBase.audioPaused);

        // The state and the item share the one (empty) extra name, so a Paused intent holds no item.
        receiver.onReceive(app, new Intent("").putExtra("", "Paused"));
        assertNull(InterstitialHelperBase.currentAudioItem);
        assertFalse(InterstitialHelperBase.audioPaused);
    }

    @Test
    public void analyticsQueuesEventsOnlyOnceInitializedAndWhileNotOptedOut() {
        // Events tracked after initialize(null) and before initialize(app) are not logged.
        Analytics.initialize(null);
        Analytics.trackLabeledEvent("Photo", "Before", null);
        assertFalse(logged("&ea=Before"));
        Analytics.initialize(app);
        Analytics.trackLabeledEvent("Photo", "Share", "a.jpg");
        assertTrue(logged("&el=a.jpg"));
        Analytics.sendScreenDirect("Grid");
        assertTrue(logged("&cd=Grid"));
        Analytics.onAdClicked();
        assertTrue(logged("&ea=Clicked"));

        // The preference starts enabled and reads false once it has been disabled.
        assertTrue(Analytics.isAnalyticsPrefEnabled(app));
        Analytics.disableAnalyticsPref(app);
        assertFalse(Analytics.isAnalyticsPrefEnabled(app));
        try {
            // syncOptOut applies the disabled preference, and events stop.
            // handlePreferenceChange(app, false) resumes logging, and disableTracking stops it
            // again.
            Analytics.syncOptOut(app);
            Analytics.trackLabeledEvent("Photo", "OptedOut", null);
            assertFalse(logged("&ea=OptedOut"));
            Analytics.handlePreferenceChange(app, false);
            Analytics.trackLabeledEvent("Photo", "OptedIn", null);
            assertTrue(logged("&ea=OptedIn"));
            Analytics.disableTracking(app);
            Analytics.trackLabeledEvent("Photo", "Disabled", null);
            assertFalse(logged("&ea=Disabled"));
        } finally {
            // Runs even on failure, so later tests, which share the static Analytics state, get
            // logging back.
            Analytics.handlePreferenceChange(app, false);
        }
    }

    @Test
    public void smallHelpers() {
        assertTrue(BitFlags.hasFlag(12));
        assertFalse(BitFlags.hasFlag(7));

        View view = new View(app);
        AlphaAnimation fade = new AlphaAnimation(0, 1);
        view.setVisibility(View.GONE);
        // On a GONE view AnimationStarter sets no animation, while on an INVISIBLE view it does,
        // so only GONE is skipped.
        new AnimationStarter(view, fade).run();
        assertNull(view.getAnimation());
        view.setVisibility(View.INVISIBLE);
        new AnimationStarter(view, fade).run();
        assertSame(fade, view.getAnimation());
    }

    @Test
    public void detachingRecyclerViewDropsItsAdapter() {
        Gallery67330 gallery = Robolectric.buildActivity(Gallery67330.class).setup().get();
        GridView grid = gallery.findViewById(R.id.recycler);
        ((ViewGroup) grid.getParent()).removeView(grid);
        assertNull(grid.getAdapter());
    }
}
