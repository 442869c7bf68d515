/*
 * Static helpers that turn links into screens and intents. Internal links are resolved by name:
 * the host is taken as a simple class name in this package, only an Activity subclass is started,
 * and the path is handed on as an extra. Web links go to whatever app views them, and wallpaper
 * support is read from the system through MivorioApplication.
 */
package com.mivorio.dev518376.app501055;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

final class IntentUtils {
	private static final String NAVIGATION_PAGE = "com.mivorio.dev518376.app501055.NAVIGATION_PAGE";

	/**
	 * True when this device takes no wallpaper from the app.
	 */
	static boolean isWallpaperUnsupported() {
		Context context = MivorioApplication.getInstance();
		// Without the Application instance this answers false, so wallpaper counts as supported.
		if (context == null) {
			return false;
		}
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
		return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
	}

	/**
	 * Opens the app's screen that an internal link names, mivorio://SCREEN[/page]; a page is
	 * handed on as the screen's navigation page. False when the link names no screen of the app.
	 */
	static boolean openInternalLink(Activity activity, Uri uri) {
		String screen = uri.getHost();
		if (screen == null || screen.isEmpty()) {
			return false;
		}
		try {
			Class<?> screenClass = Class.forName(IntentUtils.class.getPackage().getName() + "." + screen);
			if (!Activity.class.isAssignableFrom(screenClass)) {
				return false;
			}
			Intent intent = new Intent(activity, screenClass);
			// getPath keeps its leading slash: for host Gallery67330 and path /about, the extra is
			// "/about".
			String page = uri.getPath();
			if (page != null && !page.isEmpty()) {
				intent.putExtra(NAVIGATION_PAGE, page);
			}
			activity.startActivity(intent);
			return true;
		} catch (ClassNotFoundException | ActivityNotFoundException e) {
			return false;
		}
	}

	/**
	 * Opens url in the app that views it; throws ActivityNotFoundException when there is none.
	 */
	static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// A non-activity context has no task to start into, so startActivity needs NEW_TASK there.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * A message to the number in uri: smsto: links write to it, sms: links view it.
	 */
	static Intent createSmsIntent(Uri uri, String scheme) {
		return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
	}
}
