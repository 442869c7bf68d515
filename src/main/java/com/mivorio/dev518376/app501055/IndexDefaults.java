/*
 * Always answers index 0; the context is not read.
 */
package com.mivorio.dev518376.app501055;

import android.content.Context;

final class IndexDefaults {
	/** The photo a gallery starts on: the first. */
	static int getDefaultIndex(Context context) {
		return 0;
	}
}
