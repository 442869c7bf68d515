/*
 * Shows a grid of bundled photo thumbnails read from an asset folder, listed by a string resource
 * array. Tapping a cell opens a swipe viewer at that position. A long press offers "set as
 * wallpaper" and "share". The wallpaper path checks the storage-write permission first and keeps
 * the chosen item in fields so the permission callback can resume it. It then either copies the
 * asset into public Pictures and hands it to a "set as" chooser, or streams it straight into
 * WallpaperManager. A receiver registered in onCreate and removed in onDestroy shows a success
 * toast only while a direct wallpaper set is pending.
 */
package com.mivorio.dev518376.app501055;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery67330 extends MivorioActivity implements IndexCallback {
    /**
     * Evaluated once when the class loads; it gates the context menu entry and both wallpaper
     * routes.
     */
    private static boolean wallpaperSupported = !IntentUtils.isWallpaperUnsupported();
    /**
     * Nothing in this class reassigns it, so the context menu listener is always attached and the
     * share entry always added.
     */
    private static boolean shareSupported = true;
    private static ActivityHelper parentChecker = new ActivityHelper();

	protected RecyclerView.LayoutManager layoutManager;
	protected RecyclerView recyclerView;

    /**
     * Binds one square thumbnail cell per name in the thumbnail array and forwards taps and long
     * presses through PhotoViewHolder.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
    	/**
    	 * Adapter positions from this thumbnail array are later used as indexes into the full-size
    	 * photo array by getPhotoPath, so both arrays must list the photos in the same order.
    	 */
    	int itemsArrayId = R.array.Gallery67330_photo_index_files;
		Resources resources;
		String[] items;

        private final LayoutInflater inflater;
        private int itemWidth;
        private ThumbnailLoader loader = null;
		private IndexCallback listener;

		public PhotoAdapter(Context context, int itemWidth, IndexCallback indexCallback) {
            inflater = LayoutInflater.from(context);
    		this.loader = ThumbnailLoader.getInstance(context);
    		resources = context.getResources();
			items = resources.getStringArray(itemsArrayId);
			this.itemWidth = itemWidth;
			listener = indexCallback;
        }

		//region RecyclerView.Adapter implementation
        @Override
        public final int getItemCount() {
            // The grid has exactly as many cells as the thumbnail array has names.
            return items.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder vh, final int position) {
            final PhotoViewHolder pvh = (PhotoViewHolder) vh;
    		// A layout without the thumbnail view leaves the holder's field null, and the cell is
    		// left unbound.
    		if ((pvh == null) || pvh.thumbnail == null) {
    			return;
    		}
			// The asset path is a fixed folder prefix plus the name; for example, items[2] =
			// "b.jpg" gives "Gallery67330/gallery_0/b.jpg".
			String imageLocation = "Gallery67330/gallery_0/" + items[position];
			ImageLoadRequest ilr = new ImageLoadRequest(pvh.thumbnail, imageLocation);
			// The view is tagged with the requested path before loading. When the loader returns a
			// drawable at once, it is shown and the tag cleared. Otherwise the tag stays, and the
			// ImageLoadRequest holding this view and path is left to fill it.
			pvh.thumbnail.setTag(imageLocation);
			BitmapDrawable thumbnail = loader.loadDrawable(imageLocation, ilr);
			if (thumbnail != null) {
    			pvh.thumbnail.setImageDrawable(thumbnail);
    			pvh.thumbnail.setTag(null);
			}
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
            // Each cell is inflated from the grid entry layout without attaching it to the parent;
            // the RecyclerView attaches it.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
			// The shared item width goes to each holder so every cell is the same square size.
			return new PhotoViewHolder(v, itemWidth, listener);
        }
		//endregion

		//
		// Use the VH-pattern to speed up RecyclerView scrolling.
		//
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			/**
			 * Stays null when the inflated layout has no thumbnail id; onBindViewHolder then skips
			 * the cell.
			 */
			ImageView thumbnail = null;
			private IndexCallback listener = null;

			public PhotoViewHolder(View v, int imageWidth, IndexCallback callback) {
				super(v);
				listener = callback;
				v.setOnClickListener(this);
				if (wallpaperSupported || shareSupported) {
					// The long-press menu is registered only when at least one of its two actions
					// can be offered.
					v.setOnCreateContextMenuListener(this);
				}
				thumbnail = v.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Width and height are both imageWidth, which keeps the cells square in the
					// grid computed by onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageWidth));
				}
			}

			@Override
			public final void onClick(View v) {
				if (listener != null) {
					// The current adapter position is passed as is; it can be
					// RecyclerView.NO_POSITION (-1) while the holder is being rebound.
					int position = this.getAdapterPosition();
					listener.onIndexChanged(position);
				}
			}

			//region OnCreateContextMenuListener Handler
			@Override
			public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
				// The position becomes the menu item id. A -1 here reaches onContextItemSelected,
				// which then defers to the superclass.
				final int position = this.getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperSupported) {
					// The group id is the action and the item id carries the adapter position.
					// onContextItemSelected reads them back as the action and the photo index.
					menu.add(SUBMENU_SET_AS, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareSupported) {
					// Uses the same scheme, with the group as the action and the item id as the
					// photo index.
					menu.add(SUBMENU_SHARE, position, 0,  R.string.photo_context_menu_share);
				}
			}
			//endregion
		}
    }

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	};

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery67330_activity_title);
	};

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// Whether the Up target is reachable is decided by the shared ActivityHelper for the
		// "material" style.
		return parentChecker.isParentReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	//region Parent Activity-related handler methods
	@Override
	public String[] getParentClassNamesArray() {
		// Return the array that points to this screen's Parent Activity.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	//endregion

	//region Context menu item selection Handlers
	final static int SUBMENU_SET_AS = 1;
	/**
	 * Also serves as the runtime-permission request code, so onRequestPermissionsResult can
	 * recognise the wallpaper request and resume it.
	 */
	final static int SUBMENU_DOWNLOAD_AND_SET_AS = 2;
	final static int SUBMENU_SHARE = 3;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	// Handled actions report true; anything else takes the superclass result.
    	boolean result = true;

    	int itemId = item.getItemId();
    	if (itemId != -1) {
    		switch (item.getGroupId()) {
    		case SUBMENU_SET_AS:
    			if (wallpaperSupported) {
    				// Action and photo are saved before any permission prompt, because the grant
    				// arrives later in onRequestPermissionsResult with no menu item at hand.
    				pendingRequestCode = SUBMENU_DOWNLOAD_AND_SET_AS;
        			pendingItemId = itemId;
					if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			            // Permission is not granted. See if we should show rationale for this permission.
			            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
		                	// When Android asks for a rationale, a dialog explains it first. Both
		                	// buttons share one listener, but only the positive button asks for
		                	// the permission; declining just dismisses the dialog.
		                	String msg = getString(R.string.file_save_permission_request);
		                    DialogInterface.OnClickListener alertOnClickListener = new DialogInterface.OnClickListener() {
		                        @Override
		                        public void onClick(DialogInterface dialog, int button) {
		                            if (button == DialogInterface.BUTTON_POSITIVE) {
		                                // Only ask for this permission
		                                ActivityCompat.requestPermissions(Gallery67330.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
		                                        pendingRequestCode);
		                            }
		                        }
		                    };
		                    AlertDialog.Builder b = new AlertDialog.Builder(this).setMessage(msg).setPositiveButton(alertOnClickListener).setNegativeButton(alertOnClickListener);
		                    b.create().show();
			            } else {
				            // No explanation needed, we can request the permission.
				            ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, SUBMENU_DOWNLOAD_AND_SET_AS);
			            }
					} else {
						// The permission is already held, so the wallpaper is set at once for the
						// saved photo.
						setAsWallpaper(pendingItemId);
					}
    			}
    			break;
    		// No entry in this menu uses group 2, so the case only ends the switch and reports the
    		// item as handled.
    		case SUBMENU_DOWNLOAD_AND_SET_AS:
   			break;
    		case SUBMENU_SHARE:
    			if (shareSupported) {
        			Intent shareIntent = null;
    				if (shareSupported) {
    					shareIntent = new Intent(android.content.Intent.ACTION_SEND);
    					shareIntent.setType("image/jpeg");
    					final String photoAsset = getPhotoPath(itemId);
    					if (photoAsset != "") {
    						shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev518376.app501055.provider.FileAssetProvider/".concat(String.valueOf(photoAsset))));
    						shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
    					} else {
    						// An empty photo path means no intent, so nothing is started.
    						shareIntent = null;
    					}
    				}
    				if (shareIntent != null) {
    					startActivity(shareIntent);
    				}
    			}
        		break;
    		default:
        		result = super.onContextItemSelected(item);
        		break;
    		}
    	} else {
    		result = super.onContextItemSelected(item);
    	}

		return result;
	}

	/**
	 * Written by onContextItemSelected before a permission request and read back when the result
	 * arrives; the item id is the photo index.
	 */
	int pendingRequestCode;
	private int pendingItemId;

    private Uri copyPhotoToGallery(int itemId, boolean pendingWallpaperSetDownload) {

    	final String photoAssetUri = getPhotoPath(itemId);
    	Uri tempFileUri = null;
    	if (photoAssetUri != "") {
			Uri assetUri = Uri.parse(photoAssetUri);
			if (assetUri != null) {
				String filenameComponent = assetUri.getLastPathSegment();
				// The extension runs from the last dot, so "sunset.png" gives ".png".
				String extension = filenameComponent.substring(filenameComponent.lastIndexOf("."));
				// A plain copy keeps the asset's file name. A wallpaper copy is renamed
				// "wallpaper" but keeps the extension, so "sunset.png" becomes "wallpaper.png",
				// then "wallpaper1.png" once that name is taken.
				if (!pendingWallpaperSetDownload) {
					if ((filenameComponent != null) && (!"".equals(filenameComponent))) {
				    	extension = filenameComponent.substring(filenameComponent.lastIndexOf("."));
					} else {
						filenameComponent = "image";
						extension = ".jpg";
					}
				} else {
					if ((filenameComponent != null) && (!"".equals(filenameComponent))) {
				    	extension = filenameComponent.substring(filenameComponent.lastIndexOf("."));
				    	filenameComponent = "wallpaper";
					} else {
						filenameComponent = "wallpaper";
						extension = ".jpg";
					}
				}
				File targetDirectory = null;
				// Froyo and later use the platform's public Pictures directory; older builds
				// assemble the same path by hand under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					targetDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Graffiti Wallpapers");
				} else {
					targetDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Graffiti Wallpapers");
				}

				if(!targetDirectory.exists()){
					// mkdirs also creates any missing parent folders.
					targetDirectory.mkdirs();
				}

				String uniqueUri = targetDirectory.getAbsolutePath();
				if (uniqueUri != null) {
					uniqueUri = buildUniqueFileUri(uniqueUri, filenameComponent, extension);
				}
				if (uniqueUri != null) {
					tempFileUri = Uri.parse(uniqueUri);
					if (tempFileUri != null) {
						File internalFile = new File(tempFileUri.getPath());
						if (internalFile != null) {
					    	try {
								AssetFileDescriptor afd = getResources().getAssets().openFd(photoAssetUri);
								copyStream(afd, internalFile);
								// The scan broadcast lets gallery apps and MediaStore pick up the
								// new file.
								Intent mediaScanIntent =  new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, tempFileUri);
								sendBroadcast(mediaScanIntent);
							} catch (IOException e) {
								e.printStackTrace();
								// A failed copy is removed, so no broken file is offered, and the user is told.
								internalFile.delete();
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							}
						}
					}
				}
			}
    	}

		return tempFileUri;
	}

	/**
	 * Returns a MediaStore content URI for a file. An existing row whose DATA column matches the
	 * absolute path yields its URI with the _ID appended, such as …/images/media/42. Otherwise a
	 * new row is inserted if the file exists. A missing file gives null, and try-with-resources
	 * closes the cursor on every path.
	 */
	static private Uri findOrInsertMediaUri(Context context, File file) {
		String absolutePath = file.getAbsolutePath();
		try (Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { absolutePath }, null)) {
			if (c != null && c.moveToFirst()) {
				// Pre-existing media store content at absolutePath, just return
				// the Uri
				Uri photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID))));
				return photoUri;
			} else if (file.exists()) {
				// Not an existing media store media, must insert media
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, absolutePath);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}

		return null;
	}

	static private String buildUniqueFileUri(String directory, String filename, String extension) {
		  String newFilenameBase = filename;
		  String newFullName = newFilenameBase + extension;
		  File f = new File(directory, newFullName);

		  for (int i = 1; f.exists(); i++) {
		    newFullName = newFilenameBase + i + extension;
		    f = new File(directory, newFullName);
		  }

		  return "file://" + directory + File.separator + newFullName;
		}

	/**
	 * Copies the asset's bytes to the file in 8 KB chunks until read returns -1. Errors are
	 * printed and rethrown, so callers can delete the partial file.
	 */
	static private void copyStream(AssetFileDescriptor afd, File internalFile) throws IOException {
		InputStream input = null;
		OutputStream output = null;
		try {
			byte[] buffer = new byte[8192];
			input = new BufferedInputStream(afd.createInputStream());
			output = new BufferedOutputStream(new FileOutputStream(internalFile));
			while (true) {
				int read = input.read(buffer);
				if (read == -1) {
					break;
				}
				output.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (input != null)
					input.close();
				// Closing the buffered output flushes its last chunk, so a failure here is
				// rethrown like a copy failure.
				if (output != null)
					output.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Looks up the full-size file name with the adapter position as index. An empty entry yields
	 * an empty string, which every caller treats as "no photo".
	 */
	private String getPhotoPath(int itemId) {
    	String result = "";
		String[] fileArray = getResources().getStringArray(R.array.Gallery67330_photo_files);
		if (fileArray[itemId] != "") {
			result = "Gallery67330/gallery_0/" + fileArray[itemId];
		}

		return result;
	}
    //endregion

	//region App Lifecycle Handlers
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(wallpaperReceiver, filter);

        if (defaultIndex == -1) {
        	// Filled from IndexDefaults only while the field still holds its -1 initial value.
        	defaultIndex = IndexDefaults.getDefaultIndex(this);
        }

        setToolbarTitle(R.string.Gallery67330_activity_title);

		recyclerView = findViewById(R.id.recycler);

		if (recyclerView != null) {
	    	WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
	    	// Cells start at a third of the shorter side. The column count is rounded up, and the
	    	// width is then reset to fill the screen exactly. For example, 1000x1900 gives 333,
	    	// then 1000/333 = 3 columns; 3 < 3.003 makes it 4, so each cell is 250.
	    	itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
	    	spanCount = display.getWidth() / itemWidth;
			if (spanCount < (double)(display.getWidth()) / itemWidth) {
				spanCount++;
			}
			itemWidth = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);
			// layout mode 0 is a list, 1 is a grid
			switch (layoutMode) {
				case 0:
				layoutManager = new LinearLayoutManager(this);
				break;

				case 1:
				layoutManager = new GridLayoutManager(this, spanCount);
				break;

				default:
				layoutManager = new LinearLayoutManager(this);
				break;
			};

			recyclerView.setLayoutManager(layoutManager);
			// The activity passes itself as the callback, so cell taps arrive in onIndexChanged.
			adapter = new PhotoAdapter(this, itemWidth, this);

			if (layoutMode == 1) {
				// Spacing is added only in grid mode, where cells sit side by side.
				ItemSpacingDecoration spacingDecoration = new ItemSpacingDecoration(this, 4.0f);
				recyclerView.addItemDecoration(spacingDecoration);
			}

			recyclerView.setAdapter(adapter);
		}

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		// The content ad is loaded here and loaded again in onDelayedAdLoad.
		AdLoader.loadAd(this, adLayout, AdSettings.Placement.CONTENT);
	}

    PhotoAdapter adapter;
    private int spanCount;
    private int itemWidth;
    int defaultIndex = -1;

    private int lastIndex = -1;

    /**
     * Only set here, so the grid layout and its spacing are the ones used.
     */
    private int layoutMode = 1;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
    	super.onDelayedAdLoad();
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout, AdSettings.Placement.CONTENT);
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
    	super.onPause();
    }

    /**
     * Set just before a direct WallpaperManager write and cleared on failure or by the receiver,
     * so only this activity's own change produces the success toast.
     */
    private boolean wallpaperPending = false;
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
        	// Wallpaper changes made while nothing is pending, for example by other apps, are
        	// ignored.
        	if (wallpaperPending) {
               	Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
               	wallpaperPending = false;
        	}
        }
    }

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * From Gingerbread on, or when FallbackHelper prefers a chooser, the photo goes through
	 * setAsPicture. Otherwise the asset is streamed straight into WallpaperManager, and
	 * try-with-resources closes the stream.
	 */
	private void setAsWallpaper(int itemId) {
		if (wallpaperSupported) {
	        if (((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || FallbackHelper.prefersChooser())) {
				setAsPicture(itemId);
	        } else {
	    		final String photoAsset = getPhotoPath(itemId);
	    		if (photoAsset != "") {
	    			try {
	    				wallpaperPending = true;
	    		        try (InputStream inputStream = getResources().getAssets().open(photoAsset)) {
							WallpaperManager.getInstance(this).setStream(inputStream);
						}
	        			getActivityTitleForAnalytics();
	    				Analytics.trackLabeledEvent("Photo", "Set as wallpaper", photoAsset);
	    				Analytics.trackEvent("Photo", "Set as wallpaper");
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
	    		}
	        }
		}
	}

    /**
     * Copies the photo into the gallery, resolves its MediaStore URI and offers an ATTACH_DATA
     * chooser with read and write grants so the picked app can apply it.
     */
    private void setAsPicture(int itemId) {
    	if (wallpaperSupported) {
			final String photoAsset = getPhotoPath(itemId);
			if (photoAsset != "") {
			// wallpaperSupported is true inside this branch, so the copy is always named
			// "wallpaper" with the asset's extension.
			Uri localMediaUri = copyPhotoToGallery(itemId, wallpaperSupported);

			Uri intentUri = findOrInsertMediaUri(this, new File(localMediaUri.getPath()));
			if (intentUri != null) {
				final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				intent.setDataAndType(intentUri, "image/*");
				intent.putExtra("mimeType", "image/*");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
				// The chooser starts in a new task.
				chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivityTitleForAnalytics();
				Analytics.trackLabeledEvent("Photo", "Set picture as", photoAsset);
				Analytics.trackEvent("Photo", "Set picture as");

			try {
				startActivity(chooserIntent);
			} catch (ActivityNotFoundException e) {
				// Nothing can handle the chooser; fall back to setting the wallpaper directly.
				if (FallbackHelper.hasFallback()) {
					// When FallbackHelper offers its own fallback, that is shown in place of the
					// direct wallpaper write below.
					FallbackHelper.showFallback(this);
				} else {
					try {
						if (photoAsset != "") {
							try {
								wallpaperPending = true;
						        try (InputStream inputStream = getResources().getAssets().open(photoAsset)) {
									WallpaperManager.getInstance(this).setStream(inputStream);
								}
			        			getActivityTitleForAnalytics();
			    				Analytics.trackLabeledEvent("Photo", "Set as wallpaper", photoAsset);
			    				Analytics.trackEvent("Photo", "Set as wallpaper");
							} catch (IOException e2) {
								wallpaperPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							}
						}
					} catch (NullPointerException e2) {
					}
				}
			}
			}
			}
		}
    }

	@Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
        case SUBMENU_DOWNLOAD_AND_SET_AS:
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
    			// Resumes the wallpaper action for the photo saved before the prompt; a denial
    			// does nothing further.
    			setAsWallpaper(pendingItemId);
            }
            return;
        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
    }

	@Override
    public void onResume() {
    	super.onResume();
    }

    @Override
    public void onStart() {
    	super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    //endregion

	@Override
	public final void onIndexChanged(int position) {
		try {
			// The viewer class is looked up by name; if it cannot be found, the tap is ignored.
			Class<?> gallerySwipeActivity = Class.forName("com.mivorio.dev518376.app501055.Gallery67330_Content");
            Intent intent = new Intent(this, gallerySwipeActivity);
            // CLEAR_TOP together with the index_position extra opens the viewer at the tapped
            // photo.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.navigate(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}
}
