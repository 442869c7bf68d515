/*
 * Subclasses answer the abstract questions, and the base class acts on them in lifecycle order.
 * onCreate applies detail theme overrides, sets the content and configures the action bar. onStart
 * reports the screen to Analytics and posts one delayed ad load per instance, and onDestroy
 * cancels that post. Up starts the first named parent.
 */
package com.mivorio.dev518376.app501055;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

/**
 * The base of the app's screens: content, action bar title and Up, analytics on start and stop,
 * and a delayed ad load once the screen has started.
 */
public abstract class MivorioActivity extends FragmentActivity {
	private static final long AD_LOAD_DELAY_MS = 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Kept in a field so onDestroy removes the same Runnable that onStart posted.
	 */
	private final Runnable delayedAdLoad = this::onDelayedAdLoad;
	/**
	 * Only the first onStart posts, so stopping and restarting queues no second load.
	 */
	private boolean adLoadPosted;

	protected abstract void setContentView();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	public abstract String[] getParentClassNamesArray();

	public void onDelayedAdLoad() {
	}

	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	protected void setToolbarTitle(int resId) {
		setTitle(resId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (isDetailActivity()) {
			// The style goes on the theme before super.onCreate and setContentView, so views
			// inflated afterwards already see it.
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		setContentView();
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			if (!isToolbarEnabled()) {
				actionBar.hide();
			}
			actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Analytics.onActivityStart(this, getActivityTypeForAnalytics() + ": " + getActivityTitleForAnalytics());
		if (!adLoadPosted) {
			adLoadPosted = true;
			handler.postDelayed(delayedAdLoad, AD_LOAD_DELAY_MS);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Analytics.onActivityStop(this);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(delayedAdLoad);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			// Relies on a non-empty parent array whenever isParentReachable is true. CLEAR_TOP
			// brings an existing parent forward and closes the screens above it, and finish drops
			// this one.
			Intent up = new Intent().setClassName(this, getParentClassNamesArray()[0]);
			up.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(up);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
