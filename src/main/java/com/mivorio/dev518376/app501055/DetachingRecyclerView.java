/*
 * A RecyclerView that clears its adapter when removed from a window, so the list and its adapter
 * no longer hold on to each other once it is off screen.
 */
package com.mivorio.dev518376.app501055;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
	public DetachingRecyclerView(Context context) {
		super(context);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Passing true recycles the current item views; if the view is attached again, it shows
		// nothing until an adapter is set again.
		swapAdapter(null, true);
	}
}
