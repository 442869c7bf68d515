/*
 * Answers whether a screen may show Up. The material theme never gets it below Lollipop, and any
 * other theme skips that check. Otherwise Up needs a non-empty parent list whose first name is not
 * the screen's own class, so a screen listing itself first gets none.
 */
package com.mivorio.dev518376.app501055;

import android.os.Build;

/**
 * Tells whether Up leads somewhere from a screen.
 */
public class ActivityHelper {
	/**
	 * True when the named theme ("material", from Lollipop on) shows Up in the action bar and the
	 * screen's first parent is another screen.
	 */
	public boolean isParentReachable(MivorioActivity activity, String theme) {
		if ("material".equals(theme) && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return false;
		}
		String[] parents = activity.getParentClassNamesArray();
		return parents != null && parents.length > 0 && !activity.getClass().getName().equals(parents[0]);
	}
}
