package com.mivorio.dev518376.app501055;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable
{
	/**
	 * Held weakly so a pending run does not keep the view alive. If the view has been collected,
	 * run does nothing.
	 */
	private final WeakReference<View> viewRef;
	private final Animation animation;

	public AnimationStarter(View view, Animation animation)
	{
		viewRef = new WeakReference<>(view);
		this.animation = animation;
	}

	// Starts the animation on the view if the view is still around and not gone.
	@Override
	public final void run()
	{
		View targetView = viewRef.get();
		Animation viewAnimation = this.animation;

		// If we have animation and a view, start the animation.
		if ((targetView != null) && (viewAnimation != null)) {
			// If the view is gone, don't start it.
			if (targetView.getVisibility() == View.GONE) {
				// Only GONE is skipped, so INVISIBLE views still animate.
				return;
			}

			// Start the animation.
			targetView.startAnimation(viewAnimation);
		}
	}
}
