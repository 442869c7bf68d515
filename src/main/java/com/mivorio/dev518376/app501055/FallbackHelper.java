/*
 * Static wallpaper checks plus a failure toast. Both checks take the context from
 * MivorioApplication.getInstance(), so before the Application's onCreate has run they both answer
 * false: no chooser preference and no fallback.
 */
package com.mivorio.dev518376.app501055;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * What to do when the app cannot set a wallpaper itself.
 */
final class FallbackHelper {
	/** The "set as" chooser is preferred when the app holds no permission to set the wallpaper. */
	static boolean prefersChooser() {
		Context context = MivorioApplication.getInstance();
		return context != null && context.checkSelfPermission(Manifest.permission.SET_WALLPAPER) != PackageManager.PERMISSION_GRANTED;
	}

	/** The wallpaper cannot be set directly either: the device does not allow it. */
	static boolean hasFallback() {
		Context context = MivorioApplication.getInstance();
		return context != null && !WallpaperManager.getInstance(context).isSetWallpaperAllowed();
	}

	/** Tells the user that the wallpaper could not be set. */
	static void showFallback(Activity activity) {
		// Shows the failure string as a long toast over the given activity and changes no state.
		Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	}
}
