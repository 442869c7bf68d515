/*
 * Adjusts links before they go into intents. Only market: links are rewritten, into the store's
 * web address built from the host and the encoded query; every other link passes through
 * unchanged.
 */
package com.mivorio.dev518376.app501055;

import android.net.Uri;

final class UriIntents {
	/**
	 * The Uri to hand to the intent. The number the callers pass is kept as they give it and is
	 * not read here.
	 */
	static Uri prepare(Uri uri, int code) {
		return uri;
	}

	/** A market: link as the store's web address; any other link as it is. */
	static Uri toExternalUri(Uri uri) {
		if ("market".equals(uri.getScheme())) {
			return Uri.parse("https://play.google.com/store/apps/" + uri.getHost() + "?" + uri.getEncodedQuery());
		}
		return uri;
	}
}
