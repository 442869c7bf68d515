/*
 * Routes app analytics calls (ad outcomes, screen views, activity start and stop, opt-out changes)
 * to up to three back ends, each gated by its own static flag: the EasyTracker path
 * (analyticsEnabled), the AnalyticsTracker singleton (trackerEnabled) and StubSingleton
 * (stubEnabled). The user's choice lives in the default shared preferences under
 * "enable_analytics" and is mirrored into the Google Analytics app opt-out. initialize should run
 * first: it stores the context the EasyTracker helpers need and, with the tracker path on,
 * configures the singleton's tracker.
 */
package com.mivorio.dev518376.app501055;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GAUsage;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

@SuppressWarnings("ALL")
public final class Analytics
{
	/**
	 * Set by initialize; trackLabeledEvent and sendScreenDirect send nothing while it is null.
	 */
	private static Context appContext;

	/**
	 * Ad (AdMob) was clicked.
	 */
	static void onAdClicked()
	{
		// Goes through logEvent like the other ad callbacks, so the hit reaches every enabled back
		// end under category "AdMob".
		logEvent("AdMob", "Clicked");
	}

	/**
	 * Ad (AdMob) failed to load.
	 */
	static void onAdFailed()
	{
		logEvent("AdMob", "Failed (Nothing Received)");
	}

	/**
	 * Ad (AdMob) was loaded.
	 */
	static void onAdReceived()
	{
		logEvent("AdMob", "Received");
	}

	/**
	 * Turn off the Analytics preference.
	 */
	static void disableAnalyticsPref(Context context)
	{
		if (null != context) { // defensive
			final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
			if (null != sharedPrefs) { // defensive
				final SharedPreferences.Editor prefEdit = sharedPrefs.edit();
				prefEdit.putBoolean("enable_analytics", false);
				// apply queues the write asynchronously; saveAnalyticsPreference uses commit
				// instead.
				prefEdit.apply();
			}
		}
	}

	/**
	 * Determine whether the Analytics preference is enabled.
	 */
	static boolean isAnalyticsPrefEnabled(Context context)
	{
		// Stays false when the context is null; with a context, a missing key counts as enabled
		// because the getBoolean default is true.
		boolean ret = false;
		if (null != context) { // defensive
			final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
			if (null != sharedPrefs) { // defensive
				ret = sharedPrefs.getBoolean("enable_analytics", true);
			}
		}
		return ret;
	}

	/**
	 * Stores the context and sets up the enabled analytics components.
	 *
	 * @param context the context to track with; the tracker keeps its application context.
	 */
	static void initialize(Context context)
	{
		// Stored even when null, which later makes the EasyTracker helpers skip their hits.
		appContext = context;
		if (trackerEnabled) {
			AnalyticsTracker tracker = AnalyticsTracker.getInstance();
			// Read before the fields below are filled, so the one-time setup further down runs
			// only on a call that finds no context on the singleton yet.
			boolean firstTime = tracker.appContext == null;
			// The tracker fields are filled only when the singleton reports itself initialized;
			// otherwise defaultTracker keeps its old value and the one-time block may be skipped.
			if ((context != null) && AnalyticsTracker.isInitialized()) {
				tracker.appContext = context.getApplicationContext();
				tracker.googleAnalytics = GoogleAnalytics.getInstance(context);
				tracker.defaultTracker = tracker.googleAnalytics.getTracker("", "");
				// "&aip" set to "1" asks Google Analytics to anonymize the IP of every hit from
				// this tracker; "&av" tags hits with the app version.
				tracker.defaultTracker.set("&aip", "1");
				tracker.defaultTracker
						.set("&av", "5.3.20");
			}
			if (firstTime && (tracker.defaultTracker != null)) {
				// Copies the library's current opt-out into the preference, so the stored setting
				// starts out matching it.
				final boolean enabled = !GoogleAnalytics.getInstance(tracker.appContext).getAppOptOut();
				saveAnalyticsPreference(tracker.appContext, enabled);
				// Queued hits are dispatched every 300 seconds.
				GAServiceManager.getInstance().setLocalDispatchPeriod(300);
				// The ExceptionReporter wraps the previous default handler, reporting uncaught
				// exceptions through the tracker and then passing them on.
				Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(tracker.defaultTracker,
						GAServiceManager.getInstance(), Thread.getDefaultUncaughtExceptionHandler(), tracker.appContext));
			}
		}
		if (stubEnabled) {
			StubSingleton stub = StubSingleton.StubHolder.instance;
		}
	}

	static boolean isTrackingEnabled()
	{
		// Gates the opt-out calls below; true if any of the three back ends is on.
		return analyticsEnabled || trackerEnabled || stubEnabled;
	}

	static void syncOptOut(Context context)
	{
		if (isTrackingEnabled()) {
			boolean enabled = isAnalyticsPrefEnabled(context);
			// Opt-out is the inverse of the preference: "enable_analytics" true gives
			// setAppOptOut(false).
			GoogleAnalytics.getInstance(context).setAppOptOut(!enabled);
		}
	}

	/**
	 * Check and handle a preference change for the Analytics opt-out.
	 */
	static void handlePreferenceChange(Context context, boolean oldVal)
	{
		// oldVal is used directly as the new opt-out value. When it is false, opt-out is lifted
		// here first so the "Enabled in Prefs" event below can be sent.
		if (!oldVal)
			GoogleAnalytics.getInstance(context).setAppOptOut(oldVal);
		if (trackerEnabled) {
			// Log a disable event
			if (oldVal) {
				logEvent("Analytics", "Disabled in Prefs");

				// Dispatch all queued hits
				GAServiceManager.getInstance().dispatchLocalHits();
			}

			// Perform the switch
			AnalyticsTracker tracker = AnalyticsTracker.getInstance();
			if (tracker.googleAnalytics != null) {
				tracker.googleAnalytics.setAppOptOut(oldVal);
			}

			// Log the enable
			if (!oldVal) {
				logEvent("Analytics", "Enabled in Prefs");
			}
		} else if (stubEnabled) {
			// Log a disable event
			if (oldVal) {
				logEvent("Analytics", "Disabled in Prefs");

				// Dispatch all queued hits
				GAServiceManager.getInstance().dispatchLocalHits();
			}

			// Perform the switch
			StubSingleton stub = StubSingleton.StubHolder.instance;

			// Log the enable
			if (!oldVal) {
				logEvent("Analytics", "Enabled in Prefs");
			}
		}
		// When oldVal is true, opt-out is applied only now, after the "Disabled in Prefs" event
		// was logged and queued hits were dispatched.
		if (oldVal)
			GoogleAnalytics.getInstance(context).setAppOptOut(oldVal);
	}

	/**
	 * Fans one event out to the EasyTracker path (no label) and the singleton path; each callee
	 * checks its own flag, so a disabled back end does nothing.
	 */
	private static void logEvent(String category, String action)
	{
		trackLabeledEvent(category, action, null);
		trackEvent(category, action);
		checkStub();
	}

	static void sendScreenName(String screenName)
	{
		if (trackerEnabled) {
			AnalyticsTracker.getInstance().sendScreen(screenName);
		}
	}

	static void trackEvent(String category, String action)
	{
		if (trackerEnabled) {
			if (!AnalyticsTracker.isDisabled()) {
				// A null label here becomes the package name inside sendEvent.
				AnalyticsTracker.getInstance().sendEvent(category, action, null, null);
			}
		}
	}

	static void trackLabeledEvent(String category, String action, String label)
	{
		if (analyticsEnabled && (appContext != null)) {
			Tracker t = EasyTracker.getInstance(appContext);
			t.send(MapBuilder.createEvent(category, action, label, null).build());
		}
	}

	static void onActivityStart(Activity activity, String screenName)
	{
		if (analyticsEnabled) {
			EasyTracker activityTracker = EasyTracker.getInstance(activity);
			GAUsage.getInstance().setUsage(GAUsage.Field.EASY_TRACKER_ACTIVITY_START);
			activityTracker.clearExistingTimer();
			if (!activityTracker.inForeground) {
				// A new session is flagged only when no activity is active, and then only if
				// sessionTimeout is 0, or is positive and already passed: with timeout 30000, last
				// stop at 1000 and now 40000, 40000 > 31000, so the next hit starts a session; a
				// negative timeout never does.
				if (activityTracker.activitiesActive == 0) {
					// Only flag a new session when the session timeout has passed
					if (!((activityTracker.sessionTimeout != 0) && ((activityTracker.sessionTimeout <= 0) ||
							(activityTracker.clock.currentTimeMillis() <= (activityTracker.lastOnStopTime + activityTracker.sessionTimeout))))) {
						activityTracker.startSessionOnNextSend = true;
					}
				}
			}
			activityTracker.inForeground = true;

			// Counts started activities not yet stopped; onActivityStop decrements it.
			activityTracker.activitiesActive += 1;

			if (activityTracker.autoActivityTracking) {
				// Treat this hit as an app view
				Map<String, String> map = new HashMap<>();
				map.put("&t", "appview");

				// Paired with the setDisableUsage(false) call after the hit is sent.
				GAUsage.getInstance().setDisableUsage(true);

				// Check for a cached differentiated screen name.
				String contextName = activity.getClass().getCanonicalName();
				// Screen names are cached per canonical class name in activityNameMap; the first
				// start asks screenNames, falling back to the class name, and later starts reuse
				// the stored value.
				String differentiatedName;
				if (activityTracker.activityNameMap.containsKey(contextName)) {
					differentiatedName = activityTracker.activityNameMap.get(contextName);
				} else {
					// Ask the screen name provider.
					differentiatedName = activityTracker.screenNames.getScreenName(contextName);

					// Default case.
					if (null == differentiatedName)
						differentiatedName = contextName;

					// Cache the value.
					activityTracker.activityNameMap.put(contextName, differentiatedName);
				}
				// Set on the tracker itself, so later hits also carry this screen name.
				activityTracker.set("&cd", differentiatedName);

				activityTracker.send(map);

				GAUsage.getInstance().setDisableUsage(false);
			}

		}
		if (trackerEnabled) {
			AnalyticsTracker tracker = AnalyticsTracker.getInstance();
			// sendScreen checks the disabled flag again itself.
			if (!AnalyticsTracker.isDisabled()) {
				tracker.sendScreen(screenName);
			}
		}
		if (stubEnabled) {
			StubSingleton stub = StubSingleton.StubHolder.instance;
		}

	}

	static void onActivityStop(Activity activity)
	{
		if (analyticsEnabled) {
			EasyTracker activityTracker = EasyTracker.getInstance(activity);
			GAUsage.getInstance().setUsage(GAUsage.Field.EASY_TRACKER_ACTIVITY_STOP);
			activityTracker.activitiesActive -= 1;
			// Clamped at zero so an unmatched stop cannot drive the count negative.
			activityTracker.activitiesActive = Math.max(0, activityTracker.activitiesActive);
			// Feeds the session-timeout check in onActivityStart.
			activityTracker.lastOnStopTime = activityTracker.clock.currentTimeMillis();
			if (activityTracker.activitiesActive == 0) {
				activityTracker.clearExistingTimer();
				// When the last activity stops, a one-shot timer fires after 1000 ms;
				// onActivityStart cancels it through clearExistingTimer, so only a gap longer than
				// a second lets NotInForegroundTimerTask run.
				activityTracker.timerTask = activityTracker.new NotInForegroundTimerTask();
				activityTracker.timer = new Timer("waitForActivityStart");
				activityTracker.timer.schedule(activityTracker.timerTask, 1000);
			}
		}
		if (trackerEnabled) {
			AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
			if (!AnalyticsTracker.isDisabled()) {
				// Empty category, action and label with value 0; the empty label is not replaced
				// by the package-name default.
				analyticsTracker.sendEvent("", "", "", 0L);
			}
		}
		if (stubEnabled) {
			StubSingleton stub = StubSingleton.StubHolder.instance;
		}

	}

	static void sendScreenDirect(String screenName)
	{
		if (analyticsEnabled && (appContext != null)) {
			Tracker t = EasyTracker.getInstance(appContext);

			// Send an individual screen name
			t.set("&cd", screenName);

			// The screen name goes on the tracker and the app-view hit then picks it up.
			t.send(MapBuilder.createAppView().build());

		}
	}

	static void disableTracking(Context context)
	{
		if (isTrackingEnabled()) {
			// Unlike syncOptOut, ignores the preference and always opts out when any back end is
			// on.
			GoogleAnalytics.getInstance(context).setAppOptOut(true);
		}
	}

	private static void saveAnalyticsPreference(Context context, boolean enabled)
	{
		if (null != context) { // defensive
			final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
			if (null != sharedPrefs) { // defensive
				final SharedPreferences.Editor prefEdit = sharedPrefs.edit();
				prefEdit.putBoolean("enable_analytics", enabled);
				// commit writes synchronously, so the value is stored before initialize continues.
				prefEdit.commit();
			}
		}
	}

	/**
	 * analyticsEnabled starts true; the other two flags start false.
	 */
	private static boolean analyticsEnabled = true;
	private static boolean trackerEnabled;
	private static boolean stubEnabled;

	static void touchStub()
	{
		if (stubEnabled) {
			// Reading the holder field creates the StubSingleton on first use; nothing else is
			// done with it.
			StubSingleton stub = StubSingleton.StubHolder.instance;
		}

	}

	static void checkStub()
	{
		if (stubEnabled) {
			StubSingleton stub = StubSingleton.StubHolder.instance;
		}

	}

}
