/*
 * Robolectric tests that drive the gallery screen the way a user would: each test builds a fresh
 * Gallery67330, then taps cells, picks context-menu items or answers permission prompts.
 * Assertions read what the screen leaves behind, such as started intents, permission requests,
 * dialogs, toasts, copies in the public Pictures folder and MediaStore inserts. The
 * FileAssetProvider is read straight through the ContentResolver, and expected bytes come from the
 * app's own assets.
 */
package com.mivorio.dev518376.app501055;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Set-as-wallpaper copies land here, and the copy tests look files up by name in it.
     */
    private final File wallpapers = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Graffiti Wallpapers");
    private Application app;
    private Gallery67330 gallery;
    private GridView grid;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // setup() runs create, start and resume, so the grid is built and attached before each
        // test.
        gallery = Robolectric.buildActivity(Gallery67330.class).setup().get();
        grid = gallery.findViewById(R.id.recycler);
        Screens.settle();
    }

    private View cell(int position) {
        // Child index equals photo position only because all four photos are on screen, starting
        // from the first one.
        return grid.getChildAt(position);
    }

    private boolean select(int position, String title) {
        // Dispatches the context-menu item titled title, made by Screens.contextItem for that
        // cell, as if it were chosen after a long-press, and returns the activity's answer.
        return gallery.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, Screens.contextItem(cell(position), title));
    }

    @Test
    public void startShowsASquareThumbnailForEveryPhotoWithSpacing() {
        assertEquals("Graffiti Wallpapers", gallery.getTitle().toString());
        assertEquals(4, grid.getChildCount());
        assertEquals(4, grid.getNumColumns());
        for (int i = 0; i < 4; i++) {
            ImageView thumbnail = cell(i).findViewById(R.id.thumbnail);
            assertNotNull(thumbnail.getDrawable());
            assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);
            assertEquals(4, cell(i).getPaddingLeft());
        }
    }

    @Test
    public void tapOpensTheViewerOnThatPhoto() {
        cell(2).performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery67330_Content.class.getName(), next.getComponent().getClassName());
        // -1 is only the default for a missing extra; the viewer must receive the tapped position,
        // 2.
        assertEquals(2, next.getIntExtra("index_position", -1));
    }

    @Test
    public void setAsWallpaperAsksForStoragePermissionFirst() {
        assertTrue(select(1, "Set as wallpaper"));
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        // The gallery asks for storage with request code 2, and the rationale test checks the same
        // code.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        shadowOf(gallery).getNextStartedActivity(); // the system's permission prompt
        // Denied: nothing is copied and no chooser opens.
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{-1});
        assertNull(shadowOf(gallery).getNextStartedActivity());
        // wallpaper.jpg is the name a first copy takes, so its absence means nothing was copied.
        assertFalse(new File(wallpapers, "wallpaper.jpg").exists());
    }

    @Test
    public void whereAndroidAsksForARationaleItsDialogLeadsToTheRequest() {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        select(0, "Set as wallpaper");
        // With a rationale due, the request waits behind the dialog, so none has been made yet.
        assertNull(shadowOf(gallery).getLastRequestedPermission());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button clicks are delivered through the main looper, so the looper is idled
        // before the request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOpensTheSetAsChooser() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Position 1 maps to photo_2.jpg and lands in wallpaper.jpg. Position 2 maps to
        // photo_3.jpg and, because that name is taken, lands in wallpaper1.jpg.
        select(1, "Set as wallpaper");
        select(2, "Set as wallpaper");

        byte[] photo = readAsset("Gallery67330/gallery_0/photo_2.jpg");
        assertArrayEquals(photo, Files.readAllBytes(new File(wallpapers, "wallpaper.jpg").toPath()));
        assertArrayEquals(readAsset("Gallery67330/gallery_0/photo_3.jpg"), Files.readAllBytes(new File(wallpapers, "wallpaper1.jpg").toPath()));

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps an ATTACH_DATA intent whose data is a MediaStore images Uri, not a
        // file path.
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/*", setAs.getType());
        assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        // Insert statement 1, the second insert, belongs to the second copy and records that
        // copy's absolute path as DATA.
        assertEquals(new File(wallpapers, "wallpaper1.jpg").getAbsolutePath(),
                shadowOf(app.getContentResolver()).getInsertStatements().get(1).getContentValues().getAsString(MediaStore.Images.Media.DATA));
    }

    @Test
    public void withNoChooserTheWallpaperIsSetDirectlyAndChangeIsToldOnce() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With this on, Robolectric throws ActivityNotFoundException for intents that no activity
        // resolves, so the chooser cannot start and the wallpaper must be set directly.
        shadowOf(app).checkActivities(true);
        select(0, "Set as wallpaper");

        // The success toast follows the system's wallpaper-changed broadcast, which is sent here
        // by hand.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Screens.settle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Screens.settle();
        // A second broadcast adds no toast, so success is reported only once.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void shareHandsTheProviderUriOfThePhoto() {
        select(3, "Share");
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Position 3 is photo_4.jpg. It is shared by its asset path under the provider's authority
        // rather than as a copied file.
        assertEquals(Uri.parse("content://com.mivorio.dev518376.app501055.provider.FileAssetProvider/Gallery67330/gallery_0/photo_4.jpg"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void providerServesThePhotosToOtherApps() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        Uri uri = Uri.parse("content://com.mivorio.dev518376.app501055.provider.FileAssetProvider/Gallery67330/gallery_0/photo_1.jpg");
        byte[] photo = readAsset("Gallery67330/gallery_0/photo_1.jpg");
        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("photo_1.jpg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
            // SIZE must equal the asset's byte length, so the provider reports the real file size.
            assertEquals(photo.length, row.getLong(row.getColumnIndex(MediaStore.MediaColumns.SIZE)));
        }
        try (InputStream in = resolver.openInputStream(uri)) {
            assertArrayEquals(photo, in.readAllBytes());
        }
        try (InputStream in = resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
    }

    @Test
    public void providerRefusesAnUnknownPhoto() {
        Uri uri = Uri.parse("content://com.mivorio.dev518376.app501055.provider.FileAssetProvider/Gallery67330/gallery_0/none.jpg");
        try {
            app.getContentResolver().openInputStream(uri);
            fail();
        } catch (FileNotFoundException e) {
            // The exact message is compared, so rewording the provider's error breaks this test.
            assertEquals("Unable to open file: " + uri, e.getMessage());
        }
    }

    private byte[] readAsset(String path) throws Exception {
        // Reads through the app's own AssetManager, so the expected bytes match whatever images
        // are packaged.
        try (InputStream in = app.getAssets().open(path)) {
            return in.readAllBytes();
        }
    }
}
