/*
 * Starts the given intent from the given activity and adds nothing to it.
 */
package com.mivorio.dev518376.app501055;

import android.app.Activity;
import android.content.Intent;

final class Navigator {
	/** Opens the screen the intent names from the given one. */
	static void navigate(Activity from, Intent intent) {
		from.startActivity(intent);
	}
}
