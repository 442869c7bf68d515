package com.mivorio.dev518376.app501055;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ColorFilteredImageTarget extends com.bumptech.glide.f.b.c {
    private ColorMatrix colorMatrix;
    private int alpha = -1;
    private com.bumptech.glide.load.resource.a.b drawable;

    public ColorFilteredImageTarget(ImageView view, ColorMatrix colorMatrix) {
        super(view);
        this.colorMatrix = colorMatrix;
    }

    private void showDrawable(com.bumptech.glide.load.resource.a.b drawable) {
        ((ImageView) h).setImageDrawable(drawable);
    }

    /**
     * Re-applies the filter to the drawable already shown. mutate() keeps the filter off other
     * drawables that share its state.
     */
    public final void setColorMatrix(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
        if (drawable != null && colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            drawable.mutate();
            drawable.setColorFilter(colorFilter);
            drawable.a(alpha);
            showDrawable(drawable);
        }
    }

    @Override
    public void a(Drawable placeholder) {
        super.a(placeholder);
    }

    // Nearly square resources on nearly square views are wrapped to fill the view's width
    public void a(com.bumptech.glide.load.resource.a.b resource, com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> glideAnimation) {
        if (!resource.a()) {
            float targetAspectRatio = (float) ((ImageView) h).getWidth() / ((ImageView) h).getHeight();
            float drawableAspectRatio = (float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
            // A 100×104 view has ratio 0.96 and passes. A zero-height view gives a NaN or infinite
            // ratio, which always fails this test.
            if (Math.abs(targetAspectRatio - 1f) <= 0.05f && Math.abs(drawableAspectRatio - 1f) <= 0.05f) {
                resource = new com.bumptech.glide.f.b.h(resource,((ImageView) h).getWidth());
            }
        }
        if (resource != null && colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            resource.mutate();
            resource.setColorFilter(colorFilter);
        }
        super.a(resource, glideAnimation);
        // Kept so that setColorMatrix, b() and c() act on the last delivered drawable.
        drawable = resource;
        resource.a(alpha);
        resource.start();
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        super.a(e, errorDrawable);
    }

    @Override
    public final void a(Object resource) {
        showDrawable((com.bumptech.glide.load.resource.a.b) resource);
    }

    @Override
    public void a(Object resource, com.bumptech.glide.f.a.c glideAnimation) {
        a((com.bumptech.glide.load.resource.a.b) resource, glideAnimation);
    }

    /**
     * Restarts the last delivered drawable. Does nothing before the first one arrives.
     */
    public final void b() {
        if (drawable != null)
            drawable.start();
    }

    @Override
    public final void b(Drawable placeholder) {
        super.b(placeholder);
    }

    /**
     * Stops the last delivered drawable. Does nothing before the first one arrives.
     */
    public final void c() {
        if (drawable != null)
            drawable.stop();
    }

    /**
     * The filter is applied before display. A null drawable is passed through and clears the
     * image.
     */
    public final void c(Drawable resource) {
        if (resource != null && colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            resource.mutate();
            resource.setColorFilter(colorFilter);
        }
        ((ImageView) h).setImageDrawable(resource);
    }
}
