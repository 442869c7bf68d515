/*
 * A ViewPager that, before moving, records in pendingItem the target of any setCurrentItem call
 * that changes the page.
 */
package com.mivorio.dev518376.app501055;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo viewer's pager.
 */
public class PhotoViewPager extends ViewPager {
	/** The item asked for by setCurrentItem that is not yet shown, until its page becomes current. */
	Integer pendingItem;

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		// Asking for the page already shown leaves pendingItem untouched.
		if (item != getCurrentItem()) {
			pendingItem = item;
		}
		super.setCurrentItem(item, smoothScroll);
	}
}
