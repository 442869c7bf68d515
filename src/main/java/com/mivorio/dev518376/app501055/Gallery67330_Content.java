/*
 * Shows photos bundled as assets in a swipeable pager, one PhotoViewerFragment per photo, built
 * from parallel string-array resources of file names, titles and captions. One captionsVisible
 * flag is shared by all pages: the options menu toggles it, scroll and selection events push it to
 * pages coming into view, and saved instance state carries it across recreation. Sharing copies
 * the current asset into private storage and sends a FileProvider URI through a chooser. Wallpaper
 * actions first ensure storage permission, then either copy the photo to the public Pictures
 * folder and offer a "set picture as" chooser, or stream it straight to WallpaperManager.
 */
package com.mivorio.dev518376.app501055;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the photos of the Gallery67330 gallery in a ViewPager of {@link PhotoViewerFragment} pages
 */
public class Gallery67330_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    int selectedIndex = -1;

    /**
     * When true, onCreate jumps the pager to the page named by the "index_position" intent extra.
     */
    private boolean useIndexExtra = true;
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    /**
     * Written by ensureStoragePermission just before a request, because the rationale dialog's
     * listener reads it later to issue the request with the same code that
     * onRequestPermissionsResult handles.
     */
    private int permissionRequestCode;

    /**
     * Computed once when the activity object is built; when false, the wallpaper menu items are
     * never shown and setAsWallpaper and setAsPicture do nothing.
     */
    private boolean wallpaperEnabled = !IntentUtils.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    /**
     * Serves as the caption state for a fresh start, and when false onCreateOptionsMenu removes
     * the captions toggle, so the user cannot change the state from the menu.
     */
    private boolean captionsDefault = false;

    /**
     * Final, so onDestroy unregisters exactly the instance that onCreate registered.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set to true just before a direct WallpaperManager.setStream and cleared on failure or by the
     * receiver, so the success toast only appears for a wallpaper change this activity started,
     * and only once per change.
     */
    private boolean wallpaperPending = false;
    /**
     * The single caption state applied to every page; onCreate and onRestoreInstanceState
     * overwrite this initial value.
     */
    private boolean captionsVisible = captionsDefault;
    /**
     * Assigned in onCreate before the adapter is attached to the pager, so each fragment built by
     * getItem receives the loader rather than null.
     */
    private ThumbnailLoader thumbnailLoader = null;
    private static ActivityHelper themeHelper = new ActivityHelper();

    /**
     * Reacts to the system's wallpaper-changed broadcast, but toasts only while wallpaperPending
     * is set, then clears the flag so repeated broadcasts stay silent.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Host a number of PhotoViewer fragments - one for each photo
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps each page position to a weak reference to its fragment, so the captions toggle can
         * reach pages that already exist without creating new ones, while the map never keeps a
         * fragment the state adapter has let go of.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Builds a new page from the i-th entry of each of the three arrays, which are read afresh
         * on every call; returns null only when resources or an array are missing.
         */
        @Override
        public final Fragment getItem(int i) {
            Resources res = getResources();
            if (res != null) {
                String[] photos = res.getStringArray(R.array.Gallery67330_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery67330_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery67330_photo_captions);
                if (photos != null && titles != null && captions != null) {
                    // The asset path is the gallery folder prefix plus the file name, so an entry
                    // "a.jpg" becomes "Gallery67330/gallery_0/a.jpg", the same form getPhotoPath
                    // returns.
                    return PhotoViewerFragment.newInstance("Gallery67330/gallery_0/" + photos[i], titles[i], captions[i], captionsVisible, thumbnailLoader);
                }
            }
            return null;
        }

        @Override
        public final int getCount() {
            // The page count comes from the photo file array alone, so the title and caption
            // arrays must hold at least as many entries or getItem goes out of bounds.
            return getResources().getStringArray(R.array.Gallery67330_photo_files).length;
        }

        /**
         * The map entry stays in place with its reference cleared, so later lookups find a
         * reference whose get() returns null and are skipped.
         */
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment already held for this position, or calls getItem
            // to build one, so the cast assumes every page is a PhotoViewerFragment.
            Object frag = super.instantiateItem(container, position);
            if (frag != null) {
                PhotoViewerFragment photoFragment = (PhotoViewerFragment) frag;
                // Any older reference for the position is cleared before the new one replaces it,
                // so the map always points at the fragment currently bound to that page.
                WeakReference<Fragment> ref = fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(photoFragment));
            }

            return frag;
        }
    }

    /**
     * Returns the title for this Activity, used for analytics tracking
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery67330_activity_title);
    }

    /**
     * Returns the activity type for this Activity, used for analytics tracking
     */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    // Use the pinned variants of the detail styles
    @Override
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();
        // Only the two unpinned styles are swapped for their pinned twins; any other id from the
        // superclass passes through unchanged.
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        } else {
            return resId;
        }
    }

    /**
     * @return false: this activity does not handle the custom window color itself
     */
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * @return true if this is a detail activity
     */
    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    /**
     * @return The class names of the parent activities
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * @return true if the parent activity can be reached from here
     */
    @Override
    protected boolean isParentReachable() {
        return themeHelper.isParentReachable(this, "material");
    }

    /**
     * @return true if this activity has its own toolbar, false otherwise
     */
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Sets the photo layout as the content view
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Called when an item of the photo's context menu is selected
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The action always targets the page currently shown in the pager, and the menu group id,
        // set in onCreateContextMenu, selects which action runs.
        int index = pager.getCurrentItem();
        if (index != -1) {
            switch (item.getGroupId()) {
                case Gallery67330.SUBMENU_SET_AS: {
                    if (wallpaperEnabled) {
                        // The permission check may call setAsWallpaper at once or only after the
                        // user answers the permission prompt.
                        ensureStoragePermission();
                    }
                    return true;
                }
                case Gallery67330.SUBMENU_DOWNLOAD_AND_SET_AS: {
                    return true;
                }
                case Gallery67330.SUBMENU_SHARE: {
                    if (shareEnabled) {
                        // A null chooser, for example when the asset copy fails, means nothing is
                        // started but the item is still consumed.
                        Intent i = createShareChooser(index);
                        if (i != null) {
                            startActivity(i);
                        }
                    }
                    return true;
                }
                default:
                    return super.onContextItemSelected(item);
            }
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Called when the view is first created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery67330_activity_title);

        // On recreation a missing key defaults to true, while a fresh start uses captionsDefault.
        captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault;
        // Must run before the adapter is set, because getItem passes this loader to every fragment
        // it creates.
        thumbnailLoader = ThumbnailLoader.getInstance(this);
        // Set up broadcast receiver for wallpaper set notifications
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the pair must stay balanced or
        // unregisterReceiver throws.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // Sort out the gallery stuff:
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the current screen, so with a density of 2.0 the margin
        // between pages is 32 px; the cast drops any fraction.
        int margin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16,
                getResources().getDisplayMetrics());
        pager.setPageMargin(margin);
        pager.setAdapter(pagerAdapter);
        // This activity's page callbacks keep the caption state of newly shown pages in step with
        // captionsVisible.
        pager.setOnPageChangeListener(this);

        // Open the photo at the index passed in the intent extras
        if (useIndexExtra) {
            int indexFromIntent = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // -1 is both the default and the "no jump" value; any other index jumps straight
                // to that page without a scroll animation.
                indexFromIntent = extras.getInt("index_position", -1);
            }
            if (indexFromIntent != -1) {
                pager.setCurrentItem(indexFromIntent, false);
            }
        }

        // The content ad is loaded into this layout here and again whenever onDelayedAdLoad fires.
        LinearLayout mergedAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, mergedAdLayout, AdSettings.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Each item carries its action in the group id, which onContextItemSelected switches on;
        // items are only added for enabled features.
        if (wallpaperEnabled) {
            menu.add(Gallery67330.SUBMENU_SET_AS, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(Gallery67330.SUBMENU_SHARE, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Create the options menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // The captions toggle is offered only when captions are on by default, and the
            // wallpaper item only when wallpapers are supported.
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            // The share item is added in code under R.id.share rather than inflated, so
            // onOptionsItemSelected matches it by that id.
            MenuItem miShareAction = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (miShareAction != null) {
                miShareAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (miShareAction != null) {
                    miShareAction.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    miShareAction.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        // Show the menu
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * When the delayed content ad load fires, try to load the ad
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout mergedAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, mergedAdLayout, AdSettings.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Check which menu item was selected
        switch (item.getItemId()) {
            case R.id.share: {
                // Shares the page currently on screen; a null chooser starts nothing.
                Intent i = createShareChooser(pager.getCurrentItem());
                if (i != null) {
                    startActivity(i);
                }
                return true;
            }
            case R.id.captions: {
                // The shared flag is flipped first so every page update below, and any page built
                // later by getItem, sees the new state.
                captionsVisible = !captionsVisible;
                int index = pager.getCurrentItem();

                // Only the visible page animates; the other live pages change without animation.
                setCaptionVisible(index, captionsVisible, true);
                // Pages whose weak reference is missing or cleared are skipped rather than
                // created, since a fragment built later receives captionsVisible from getItem.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    // Short-cut - we don't want to make a fragment for a page if we don't need to
                    Fragment fragment = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
                    if (ref != null) {
                        fragment = ref.get();
                    }
                    PhotoViewerFragment frag = (PhotoViewerFragment) fragment;
                    if (i != index && frag != null) {
                        frag.setCaptionVisible(captionsVisible, false);
                    }
                }
                return true;
            }
            case R.id.set_as_wallpaper:
                // Follows the same permission path as the context menu's set-as item.
                ensureStoragePermission();
                return true;
            default:
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Handle permission requests
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only the wallpaper request code is handled; a cancelled request yields empty arrays
            // and does nothing, and a grant applies to the page shown when the result arrives.
            case Gallery67330.SUBMENU_DOWNLOAD_AND_SET_AS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A missing key defaults to true, matching onCreate's rule for saved state.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Activity is being resumed (from a pause state)
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save captions state
        if (outState != null) {
            // Stored under the same key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    /**
     * Activity has become visible
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Activity is no longer visible
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    // Keep the caption state of the pages being scrolled into view in step
    @Override
    public final void onPageScrolled(int position, float positionOffset) {
        // position is the page on the left of the drag and position + 1 the page entering;
        // setCaptionVisible's bounds check ignores position + 1 on the last page.
        setCaptionVisible(position, captionsVisible, false);
        setCaptionVisible(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Clears the pager's pendingItem first, then applies the caption state to the selected
        // page.
        if (pager.pendingItem != null) {
            pager.pendingItem = null;
        }
        setCaptionVisible(position, captionsVisible, false);
    }

    // Helper to assist with permissions requests
    private void ensureStoragePermission() {
        // Stored in a field because the rationale dialog's listener asks for the permission later.
        // It must match the case handled in onRequestPermissionsResult.
        permissionRequestCode = Gallery67330.SUBMENU_DOWNLOAD_AND_SET_AS;
        // With permission already granted the wallpaper is set at once; otherwise the request goes
        // out directly or after the rationale dialog, and the result arrives in
        // onRequestPermissionsResult under the same code.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                showPermissionRationale(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The same listener serves both dialog buttons, so only the positive
                        // button sends the request; the negative one just closes the dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery67330_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    }
                });
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        Gallery67330.SUBMENU_DOWNLOAD_AND_SET_AS);
            }
        } else {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    // Helper to hide/show the captions on a given page
    private void setCaptionVisible(int index, boolean setVisible, boolean animate) {
        // Out-of-range indexes, such as -1 or the count itself, are ignored.
        if (index >= 0 && index < pagerAdapter.getCount()) {
            // instantiateItem returns the fragment already held for the index or builds one
            // through getItem, so a page is always available to update.
            PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
            if (frag != null) {
                frag.setCaptionVisible(setVisible, animate);
            }
        }
    }

    // Helper to copy files
    private static void copyStream(AssetFileDescriptor afd, File dest) throws IOException {
        // Copies the asset in 8 KB chunks until read returns -1; an IOException during copying or
        // closing is printed and rethrown to the caller, and the streams are closed in finally
        // whether or not the copy succeeded.
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new BufferedInputStream(afd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(dest));

            byte[] buffer = new byte[8192];
            int count;
            while ((count = is.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }
        } catch (IOException ioE) {
            ioE.printStackTrace();
            throw ioE;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }

                if (os != null) {
                    os.close();
                }
            } catch (IOException ioE) {
                ioE.printStackTrace();
                throw ioE;
            }
        }
    }

    // Helper to copy photo to gallery
    private Uri copyPhotoToGallery(int index, boolean forWallpaper) {
        // Returns the file URI of the copy, or null when the index has no photo; filePath is set
        // before copying, so after a failed copy the URI names a file that was deleted.
        String assetPath = getPhotoPath(index);
        Uri filePath = null;
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String fileName;
                String fileExt;

                // Work out the file name and extension
                String lastSegment = assetUri.getLastPathSegment();
                // The extension runs from the last dot, so "a.png" gives ".png".
                fileExt = lastSegment.substring(lastSegment.lastIndexOf("."));
                if (forWallpaper) {
                    if (lastSegment == null || "".equals(lastSegment)) {
                        fileExt = ".jpg";
                        fileName = "wallpaper";
                    } else {
                        fileExt = lastSegment.substring(lastSegment.lastIndexOf("."));
                        // Wallpaper copies are named "wallpaper" plus the asset's extension, so
                        // "a.png" becomes "wallpaper.png", or a numbered variant if that name is
                        // taken.
                        fileName = "wallpaper";
                    }
                } else {
                    if (lastSegment == null || "".equals(lastSegment)) {
                        fileExt = ".jpg";
                        fileName = "image";
                    } else {
                        fileName = lastSegment;
                    }
                }

                // Get the folder we'll save the image into
                File picturesFolder;
                // From Froyo on the public Pictures directory is asked for; before it the same
                // path is built by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Graffiti Wallpapers");
                } else {
                    picturesFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Graffiti Wallpapers");
                }
                if (!picturesFolder.exists()) {
                    // Creates the folder and any missing parents on first use.
                    picturesFolder.mkdirs();
                }
                String uniqueImageUri = picturesFolder.getAbsolutePath();
                if (uniqueImageUri != null) {
                    uniqueImageUri = buildUniqueFileUri(uniqueImageUri, fileName, fileExt);
                }
                if (uniqueImageUri != null) {
                    filePath = Uri.parse(uniqueImageUri);
                    if (filePath != null) {
                        AssetFileDescriptor assetFile;
                        File saveFile = new File(filePath.getPath());
                        if (saveFile != null) {
                            try {
                                // openFd only works for assets stored uncompressed; otherwise it
                                // throws, assetFile stays null and nothing is copied.
                                assetFile = this.getResources().getAssets().openFd(assetPath);
                            } catch (IOException e1) {
                                e1.printStackTrace();
                                assetFile = null;
                            }

                            if (assetFile != null) {
                                try {
                                    copyStream(assetFile, saveFile);

                                    // Asks the media scanner to index the new file so it shows up
                                    // in gallery apps.
                                    Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, filePath);
                                    this.sendBroadcast(scanFileIntent);
                                } catch (IOException ie) {
                                    ie.printStackTrace();
                                    // A failed copy is removed, so no partial file is offered,
                                    // and the user is told.
                                    saveFile.delete();
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                }
            }
        }

        return filePath;
    }

    // Helper to create the share intent
    private Intent buildShareIntent(int index) {
        if (shareEnabled) {
            // Builds an ACTION_SEND intent for the photo at index, or returns null when sharing is
            // disabled, the index has no photo or the copy fails.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String filepath = getPhotoPath(index);
            if (filepath != "") {
                String extension = filepath.substring(filepath.lastIndexOf("."));
                // The private copy is named by the current time in milliseconds plus the asset's
                // extension, so a ".png" photo copied at 1234567 ms is saved as "1234567.png".
                String title = System.currentTimeMillis() + extension;
                File requestFile = new File(this.getFilesDir(), title);
                // Try-with-resources closes both streams on every exit; the copy runs in 1 KB
                // blocks until read returns 0 or less.
                try (InputStream in = getAssets().open(filepath);
                     FileOutputStream out = new FileOutputStream(requestFile)) {
                    byte[] data = new byte[1024];
                    int read;

                    while ((read = in.read(data, 0, 1024)) > 0) {
                        out.write(data, 0, read);
                    }
                    // The content URI, under the package name plus ".provider" as authority,
                    // together with FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read a
                    // file in this app's private storage.
                    Uri uriToSend = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", requestFile);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uriToSend);
                } catch (Exception e) {
                    // Any failure, from opening the asset to building the URI, is reported as
                    // null, so callers start nothing.
                    return null;
                }
                return shareIntent;
            }
        }

        return null;
    }

    private Intent createShareChooser(int index) {
        if (shareEnabled) {
            Intent shareIntent = buildShareIntent(index);
            if (shareIntent != null) {
                String shareMessage = getString(R.string.share_using);
                // Wraps the share intent in a chooser titled with the share_using string; null
                // passes through when no intent could be built.
                return Intent.createChooser(shareIntent, shareMessage);
            }
        }

        return null;
    }

    // Helpers to lookup photo by index from string array resources
    private String getPhotoPath(int index) {
        String[] assetArray = getResources().getStringArray(R.array.Gallery67330_photo_files);
        String assetPath;
        String fileUri;
        // Returns the asset path for a valid index, or "" for an index outside the array, which
        // callers test before touching assets.
        if (index >= 0 && index < assetArray.length &&
                assetArray[index] != "") {
            assetPath = assetArray[index];
            fileUri = "Gallery67330/gallery_0/" + assetPath;
        } else {
            fileUri = "";
        }

        return fileUri;
    }

    // Helper to set the wallpaper directly or through the "set picture as" chooser
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            // From Gingerbread on, or when the fallback helper prefers it, the photo goes through
            // the "set picture as" chooser; otherwise the asset is streamed straight to
            // WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || FallbackHelper.prefersChooser()) {
                setAsPicture(index);
            } else {
                String filepath = getPhotoPath(index);
                if (filepath != "") {
                    try {
                        // Set before setStream so that the wallpaper-changed broadcast finds it
                        // true and shows the success toast.
                        wallpaperPending = true;
                        try (InputStream in = this.getResources().getAssets().open(filepath)) {
                            WallpaperManager.getInstance(this).setStream(in);
                        }

                        // Send a tracking event for this action
                        String category = getActivityTypeForAnalytics();
                        String activity = getActivityTitleForAnalytics();
                        Analytics.trackLabeledEvent(category, "Set as wallpaper", filepath);
                        Analytics.trackEvent(category, "Set as wallpaper");
                    } catch (IOException ie) {
                        // Cleared on failure so a later, unrelated wallpaper change does not
                        // trigger the success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private void setAsPicture(int index) {
        if (wallpaperEnabled) {
            String filepath = getPhotoPath(index);
            if (filepath != "") {
                // forWallpaper gets wallpaperEnabled, which is always true inside this branch,
                // so the copy is always named "wallpaper" plus the asset's own extension.
                Uri filePath = copyPhotoToGallery(index, wallpaperEnabled);
                // The copy is looked up in the media store, or added to it, to get a content URI
                // that other apps can receive.
                Uri picture = findOrInsertMediaUri(this, new File(filePath.getPath()));

                if (picture != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(picture, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grants the chosen app read and write access to the picture's content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent destinationIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK is added to the chooser itself, so the picked app starts in its own
                    // task.
                    destinationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Send a tracking event for this action
                    String category = getActivityTypeForAnalytics();
                    String activity = getActivityTitleForAnalytics();
                    Analytics.trackLabeledEvent(category, "Set picture as", filepath);
                    Analytics.trackEvent(category, "Set picture as");
                    try {
                        // Throws ActivityNotFoundException when no activity can handle the
                        // chooser, which leads to the fallback screen or a direct wallpaper set.
                        startActivity(destinationIntent);
                    } catch (ActivityNotFoundException e) {
                        if (FallbackHelper.hasFallback()) {
                            FallbackHelper.showFallback(this);
                        } else {
                            // No chooser available: set the wallpaper directly
                            try {
                                if (filepath != "") {
                                    try {
                                        // As in setAsWallpaper, the flag is raised before
                                        // setStream and dropped again if reading the asset fails.
                                        wallpaperPending = true;
                                        try (InputStream in = this.getResources().getAssets().open(filepath)) {
                                            WallpaperManager.getInstance(this).setStream(in);
                                        }

                                        // Send a tracking event for this action
                                        activity = getActivityTitleForAnalytics();
                                        Analytics.trackLabeledEvent(category, "Set as wallpaper", filepath);
                                        Analytics.trackEvent(category, "Set as wallpaper");
                                    } catch (IOException ie) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException iex) {
                                // Do nothing
                            }
                        }
                    }
                }
            }
        }
    }

    // Finds the media store entry for the file, adding one if it's missing
    private static Uri findOrInsertMediaUri(Context context, File photo) {
        String filePath = photo.getAbsolutePath();
        ContentResolver cr = context.getContentResolver();
        Uri imageUri = null;
        // Looks up the image row whose DATA column equals the file's absolute path, so a file
        // scanned earlier is reused instead of inserted twice.
        Cursor c = cr.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Images.Media._ID
                },
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null
        );
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    int columnIndex = c.getColumnIndex(MediaStore.Images.Media._ID);
                    int imageId = c.getInt(columnIndex);

                    // The first match's id is appended to the images URI, so id 42 gives
                    // EXTERNAL_CONTENT_URI followed by "/42".
                    imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                }
            } finally {
                // Closed in finally so the cursor is released even if reading the row throws.
                c.close();
            }
        }
        // A new row holding only the path is inserted when no row matched and the file exists; the
        // result is null when the file is missing or the insert returns null.
        if (imageUri == null && photo.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);

            imageUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        return imageUri;
    }

    /*
     * Generate a (probably) unique name for the file in the path folder
     */
    private static String buildUniqueFileUri(String folder, String name, String ext) {
        String fileUri = null;
        String fileName = name + ext;
        File sdImageMainDirectory = new File(folder, fileName);

        // try and find a file name that hasn't been taken yet
        int count = 0;
        boolean fileExists = sdImageMainDirectory.exists();
        // Tries name plus ext, then name1, name2 and so on; if "wallpaper.jpg" and
        // "wallpaper1.jpg" exist, the result uses "wallpaper2.jpg".
        while (fileExists) {
            count++;
            fileName = name + count + ext;
            sdImageMainDirectory = new File(folder, fileName);
            fileExists = sdImageMainDirectory.exists();
        }

        fileUri = "file://" + folder + File.separator + fileName;

        return fileUri;
    }

    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // The one listener is attached to both buttons and tells them apart by the which argument
        // it receives.
        alertDialog.setMessage(message).setPositiveButton(listener).setNegativeButton(listener).create().show();
    }
}
