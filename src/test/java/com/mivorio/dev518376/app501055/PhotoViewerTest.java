/*
 * Drives the photo viewer Gallery67330_Content through Robolectric as the grid and a user would,
 * then reads what the pager shows. open builds and resumes the viewer with an optional start index
 * and waits for images loaded off the main thread. shownPage picks the pager child at the left
 * edge, which title and captionShown then read. Copies the viewer writes for wallpaper and sharing
 * are checked byte for byte against the assets.
 */
package com.mivorio.dev518376.app501055;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by each open and replaced by the next one; recreationKeepsTheCaptionState recreates the
     * activity through it.
     */
    private ActivityController<Gallery67330_Content> controller;

    /** Opens the viewer as the grid's tap does. */
    private Gallery67330_Content open(Integer index) throws Exception {
        Intent intent = new Intent(app, Gallery67330_Content.class);
        // Without an index no extra is put and the viewer chooses its own start page, which the
        // first test expects to be Red.
        if (index != null) {
            intent.putExtra("index_position", index);
        }
        // setup runs create, start and resume and makes the window visible, so views are laid out
        // before the pager is read.
        controller = Robolectric.buildActivity(Gallery67330_Content.class, intent).setup();
        Screens.settle();
        return controller.get();
    }

    /** The page the pager shows. */
    private static View shownPage(Gallery67330_Content viewer) {
        ViewGroup pager = viewer.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Only the shown page sits at left 0, while neighbouring pages kept alive lie at other
            // offsets; null comes back when no child is at 0.
            if (pager.getChildAt(i).getLeft() == 0) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private static String title(View page) {
        return ((TextView) page.findViewById(R.id.photoTitle)).getText().toString();
    }

    private static boolean captionShown(View page) {
        // INVISIBLE and GONE both count as hidden.
        return page.findViewById(R.id.captionArea).getVisibility() == View.VISIBLE;
    }

    private byte[] readAsset(String path) throws Exception {
        try (InputStream in = app.getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void opensOnThePhotoItWasGiven() throws Exception {
        View page = shownPage(open(2));
        assertEquals("Blue", title(page));
        assertEquals("A blue wall", ((TextView) page.findViewById(R.id.photoCaption)).getText().toString());
        assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());
        assertEquals("Red", title(shownPage(open(null))));
    }

    @Test
    public void swipeBringsTheNextPhotoWithTheSameCaptionState() throws Exception {
        Gallery67330_Content viewer = open(2);
        View pager = viewer.findViewById(R.id.pager);
        long t = SystemClock.uptimeMillis();
        // A 210 px leftward drag, from x 250 to 40 over 150 ms, is expected to end on the next
        // item, so 2 becomes 3.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 40, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 40, 200, 0));
        Screens.settle();

        assertEquals(3, viewer.pager.getCurrentItem());
        // pendingItem is expected to be empty once settled, meaning no page change is left
        // waiting.
        assertNull(viewer.pager.pendingItem);
        View page = shownPage(viewer);
        assertEquals("Yellow", title(page));
        // The caption stays hidden on the new page, as on the one swiped from.
        assertEquals(false, captionShown(page));
    }

    @Test
    public void recreationKeepsTheCaptionState() throws Exception {
        open(1);
        // recreate destroys and rebuilds the activity, so index 1 (Green) and the hidden caption
        // have to come back through saved state.
        controller.recreate();
        Screens.settle();
        View page = shownPage(controller.get());
        assertEquals("Green", title(page));
        assertEquals(false, captionShown(page));
    }

    @Test
    public void setAsWallpaperFromThePhotosLongPress() throws Exception {
        Gallery67330_Content viewer = open(2);
        View photo = shownPage(viewer).findViewById(R.id.photo);
        // The pick goes through onMenuItemSelected with the context-menu feature, as a long-press
        // menu choice does; contextItem gives null if no item has that title.
        viewer.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, Screens.contextItem(photo, "Set as wallpaper"));
        // Request code 2 is the one the permission result is replayed with below.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // Drained so that the next started activity read later is the set-as chooser.
        shadowOf(viewer).getNextStartedActivity(); // the system's permission prompt

        // Granted in the shadow before the callback, so any check the viewer makes after it also
        // passes.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Graffiti Wallpapers/wallpaper.jpg");
        // Index 2 maps to photo_3.jpg, because the asset files are numbered from 1.
        assertArrayEquals(readAsset("Gallery67330/gallery_0/photo_3.jpg"), Files.readAllBytes(copy.toPath()));
        // The started activity wraps the set-as intent in EXTRA_INTENT, as a chooser does.
        Intent setAs = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
    }

    @Test
    public void shareFromTheMenuHandsACopyThroughTheAppsProvider() throws Exception {
        Gallery67330_Content viewer = open(1);
        RoboMenu menu = new RoboMenu(viewer);
        viewer.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.share).getIcon());

        shadowOf(viewer).clickMenuItem(R.id.share);
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The read grant is what lets the receiving app open the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev518376.app501055.provider", stream.getAuthority());
        // Reading through the content resolver goes through the provider, so matching bytes show
        // that the copy of photo_2.jpg (index 1) sits under the files folder.
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(readAsset("Gallery67330/gallery_0/photo_2.jpg"), in.readAllBytes());
        }

        // A file where the private files folder should be: the copy fails and nothing is started.
        File files = viewer.getFilesDir();
        // The copies are deleted first because File.delete fails on a folder that is not empty.
        for (File copy : files.listFiles()) {
            assertTrue(copy.delete());
        }
        // A plain file now stands where the folder was, so writing the copy fails.
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
