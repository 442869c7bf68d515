package com.mivorio.dev518376.app501055;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.b_2;

/**
 * The request is stored in and read from the given RequestHolder, not kept here. All load and
 * lifecycle callbacks are ignored.
 */
public final class ClearingTarget<Z> implements com.bumptech.glide.f.b.i<Z> {
    private RequestHolder target;

    public ClearingTarget(RequestHolder target) {
        this.target = target;
    }

    public final void a(Drawable placeholder) {
        // Ignored
    }

    public final void a(b_2 request) {
        target.setRequest(request);
    }

    public final b_2 a() {
        return target.getRequest();
    }

    /**
     * The size callback runs with Integer.MIN_VALUE for both dimensions before the exception, so
     * it has already fired when the caller sees the failure.
     */
    public final void a(com.bumptech.glide.f.b.g cb) {
        cb.a(Integer.MIN_VALUE, Integer.MIN_VALUE);
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }

    public final void a(Z resource,
                  com.bumptech.glide.f.a.c<? super Z> glideAnimation) {
        // No need to handle this event
    }

    public final void a(Exception e,
                        Drawable errorDrawable) {
        // Ignored
    }

    public final void b(Drawable placeholder) {
        // Ignored
    }

    public final void b() {
        // No need to handle this event
    }

    public final void c() {
        // No need to handle this event
    }

    public final void e_() {
        // No need to handle this event
    }
}
