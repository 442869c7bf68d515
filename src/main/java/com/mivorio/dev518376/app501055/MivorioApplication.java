/*
 * Sets the static instance in onCreate before initializing Analytics, so getInstance returns null
 * only until the Application has been created.
 */
package com.mivorio.dev518376.app501055;

import android.app.Application;

/**
 * The app's Application: it starts analytics and is reachable from code without a context.
 */
public class MivorioApplication extends Application {
	private static MivorioApplication instance;

	public static MivorioApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		Analytics.initialize(this);
	}
}
