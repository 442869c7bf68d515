/*
 * Converts the dp space to rounded pixels once and insets every item equally on all four sides.
 */
package com.mivorio.dev518376.app501055;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Keeps the given space, in dp, around each item.
 */
final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
	private final int space;

	ItemSpacingDecoration(Context context, float spaceDp) {
		space = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spaceDp, context.getResources().getDisplayMetrics()));
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
		// Neighbours each add their own inset: at density 2.0, 2dp gives 4px, and adjacent items
		// sit 8px apart.
		outRect.set(space, space, space, space);
	}
}
