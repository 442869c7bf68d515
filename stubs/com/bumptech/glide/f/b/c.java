// Stand-in for the image loader's ImageViewTarget (short name c): shows placeholders, errors and
// delivered resources in its ImageView h.
package com.bumptech.glide.f.b;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public abstract class c {
    protected final ImageView h;

    public c(ImageView view) {
        h = view;
    }

    /** Shows a delivered resource in the view. */
    public abstract void a(Object resource);

    /** The load started. */
    public void a(Drawable placeholder) {
        h.setImageDrawable(placeholder);
    }

    public void a(Exception e, Drawable errorDrawable) {
        h.setImageDrawable(errorDrawable);
    }

    /** The resource is ready. */
    public void a(Object resource, com.bumptech.glide.f.a.c glideAnimation) {
        a(resource);
    }

    /** The load was cleared. */
    public void b(Drawable placeholder) {
        h.setImageDrawable(placeholder);
    }
}
