/*
 * Static checks and rewrites on links, sorting them by scheme for internal screens, the in-app web
 * view, the dialer and display.
 */
package com.mivorio.dev518376.app501055;

import android.net.Uri;

final class UriUtils {
	/** A link to one of the app's own screens. */
	static boolean isInternalLink(Uri uri) {
		return "mivorio".equals(uri.getScheme());
	}

	/** The link as a person reads it, escapes decoded. */
	static String toDisplayString(Uri uri) {
		return Uri.decode(uri.toString());
	}

	/** A web address without its http(s):// prefix and trailing slash. */
	static String formatForDisplay(String url) {
		String display = url.replaceFirst("^(?i)https?://", "");
		return display.endsWith("/") ? display.substring(0, display.length() - 1) : display;
	}

	/** A tel: link as the dialer takes it, tel:NUMBER. */
	static Uri toDialUri(Uri uri) {
		// Strips a leading //, so a tel: link written with or without it yields the same dial Uri.
		return Uri.fromParts("tel", uri.getSchemeSpecificPart().replaceFirst("^//", ""), null);
	}

	/** Web and file pages load in the app's own view. */
	static boolean shouldLoadInWebView(Uri uri) {
		String scheme = uri.getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) || "file".equalsIgnoreCase(scheme);
	}
}
