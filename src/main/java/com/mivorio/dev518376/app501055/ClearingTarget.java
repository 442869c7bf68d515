/*
 * A Glide target that displays nothing. It only stores and returns its request through the given
 * RequestHolder, so whoever holds that holder can reach the request Glide attached here. Each
 * load, resource and lifecycle callback is a no-op. getSize passes Integer.MIN_VALUE for both
 * sides to the callback and then throws IllegalArgumentException, so a load that asks this target
 * for a size ends in that exception.
 */
package com.mivorio.dev518376.app501055;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

public final class ClearingTarget<Z> implements Target<Z> {
    private RequestHolder requestHolder;

    /**
     * The request state lives only in the holder; setRequest and getRequest write to it and read
     * from it directly.
     */
    public ClearingTarget(RequestHolder requestHolder) {
        this.requestHolder = requestHolder;
    }

    public final void onLoadStarted(Drawable placeholder) {
        // Ignored
    }

    public final void setRequest(Request request) {
        requestHolder.setRequest(request);
    }

    public final Request getRequest() {
        return requestHolder.getRequest();
    }

    public final void getSize(SizeReadyCallback cb) {
        cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }

    public final void onResourceReady(Z resource,
                  GlideAnimation<? super Z> glideAnimation) {
        // No need to handle this event
    }

    public final void onLoadFailed(Exception e,
                        Drawable errorDrawable) {
        // Ignored
    }

    public final void onLoadCleared(Drawable placeholder) {
        // Ignored
    }

    public final void onStart() {
        // No need to handle this event
    }

    public final void onStop() {
        // No need to handle this event
    }

    public final void onDestroy() {
        // No need to handle this event
    }
}
