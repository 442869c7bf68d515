/*
 * Wraps one Google Analytics Tracker in a lazily created singleton whose package-visible context,
 * library and tracker fields Analytics.initialize fills. The static flags initialized and disabled
 * start false and true and gate hits: screens need a tracker, initialized and not disabled; events
 * need only a tracker and initialized.
 */
package com.mivorio.dev518376.app501055;

import android.content.Context;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public final class AnalyticsTracker
{
	private AnalyticsTracker() {}

	private static boolean initialized = false;
	Context appContext;
	GoogleAnalytics googleAnalytics;
	Tracker defaultTracker;

	public static AnalyticsTracker getInstance()
	{
		return AnalyticsTracker.InstanceHolder.instance;
	}

	public static boolean isInitialized()
	{
		return initialized;
	}

	private static boolean disabled = true;

	public static boolean isDisabled()
	{
		return disabled;
	}

	public final void sendScreen(String name)
	{
		if ((defaultTracker != null) && initialized && !disabled) {
			defaultTracker.set("&cd", name);
			defaultTracker.send(MapBuilder.createAppView().build());
		}

	}

	public final void sendEvent(String category, String action, String label, Long value)
	{
		if ((defaultTracker != null) && initialized) {
			if (label == null) {
				// Only a null label is replaced with the package name; empty labels pass as given.
				label = "com.mivorio.dev518376.app501055";
			}
			defaultTracker.send(MapBuilder.createEvent(category, action, label, value).build());
		}

	}

	static final class InstanceHolder
	{
		public static final AnalyticsTracker instance = new AnalyticsTracker();
	}
}
