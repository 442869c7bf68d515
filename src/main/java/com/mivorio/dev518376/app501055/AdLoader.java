// Stand-in for the ad network, which is not part of this app: there is no network to load from, so
// each load reports a failure to Analytics and leaves the ad area empty and out of the way.
package com.mivorio.dev518376.app501055;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

final class AdLoader {
	static void loadAd(Activity activity, LinearLayout adLayout, AdSettings.Placement placement) {
		// adLayout may be null for a screen without an ad area, and then only the failure is
		// reported; otherwise old ad views are removed and GONE frees their space.
		if (adLayout != null) {
			adLayout.removeAllViews();
			adLayout.setVisibility(View.GONE);
		}
		Analytics.onAdFailed();
	}
}
