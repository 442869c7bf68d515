/*
 * A Glide ImageView target that tints each delivered drawable with a ColorMatrix filter. It keeps
 * the last drawable so that drawable can be re-tinted, started and stopped later. onResourceReady
 * does the work in order: optional squaring, filtering, display through the superclass, then
 * looping playback. setResource and the Object overload both cast to GlideDrawable. setColorMatrix
 * can be called at any time and re-applies the new filter to the kept drawable.
 */
package com.mivorio.dev518376.app501055;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

public class ColorFilteredImageTarget extends ImageViewTarget {
    /**
     * May be null, in which case drawables are shown without a filter.
     */
    private ColorMatrix colorMatrix;
    private int loopCount = GlideDrawable.LOOP_FOREVER;
    private GlideDrawable drawable;

    public ColorFilteredImageTarget(ImageView view, ColorMatrix colorMatrix) {
        super(view);
        this.colorMatrix = colorMatrix;
    }

    private void showDrawable(GlideDrawable drawable) {
        ((ImageView) view).setImageDrawable(drawable);
    }

    public final void setColorMatrix(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
        // Before any drawable has been delivered, the matrix is only stored for the next
        // onResourceReady. A null matrix is stored but leaves the current filter on the drawable.
        if (drawable != null && colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            // mutate runs before filtering so the filter does not spread to other drawables that
            // share the same state.
            drawable.mutate();
            drawable.setColorFilter(colorFilter);
            drawable.setLoopCount(loopCount);
            showDrawable(drawable);
        }
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    // Nearly square resources on nearly square views are wrapped to fill the view's width
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        // Squaring applies only to static images. For example, a 500x490 view (ratio about 1.02)
        // and a 300x300 image both lie within 0.05 of 1, so the image is wrapped at the view's
        // width of 500.
        if (!resource.isAnimated()) {
            float targetAspectRatio = (float) ((ImageView) view).getWidth() / ((ImageView) view).getHeight();
            float drawableAspectRatio = (float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
            if (Math.abs(targetAspectRatio - 1f) <= 0.05f && Math.abs(drawableAspectRatio - 1f) <= 0.05f) {
                resource = new SquaringDrawable(resource,((ImageView) view).getWidth());
            }
        }
        if (resource != null && colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            resource.mutate();
            resource.setColorFilter(colorFilter);
        }
        // The filter is set before the superclass displays the resource, so the resource is never
        // shown unfiltered.
        super.onResourceReady(resource, glideAnimation);
        // Kept so that setColorMatrix, onStart() and onStop() act on the last delivered drawable.
        drawable = resource;
        resource.setLoopCount(loopCount);
        resource.start();
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public final void setResource(Object resource) {
        showDrawable((GlideDrawable) resource);
    }

    @Override
    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
        // The resource is cast to GlideDrawable, so any other resource type throws
        // ClassCastException here.
        onResourceReady((GlideDrawable) resource, glideAnimation);
    }

    public final void onStart() {
        if (drawable != null)
            drawable.start();
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
    }

    public final void onStop() {
        if (drawable != null)
            drawable.stop();
    }

    /**
     * Applies the same filtering as for loaded resources to any drawable passed in; a null
     * drawable or a null matrix gives an unfiltered display.
     */
    public final void setDrawable(Drawable resource) {
        if (resource != null && colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            resource.mutate();
            resource.setColorFilter(colorFilter);
        }
        ((ImageView) view).setImageDrawable(resource);
    }
}
