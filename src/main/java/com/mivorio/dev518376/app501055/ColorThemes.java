/*
 * Resolves colorPrimary through the context's theme, following references to the final value, and
 * gives 0 when the theme lacks the attribute.
 */
package com.mivorio.dev518376.app501055;

import android.content.Context;
import android.util.TypedValue;

final class ColorThemes {
	/** The primary colour of the context's theme, or 0 when the theme has none. */
	static int resolveColorTheme(Context context) {
		TypedValue value = new TypedValue();
		return context.getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true) ? value.data : 0;
	}
}
