// Stand-in for the image loader's Target (short name i): what a load reports to while it runs.
package com.bumptech.glide.f.b;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.b_2;

public interface i<R> {
    /** The load started; shows the placeholder. */
    void a(Drawable placeholder);

    /** The load failed. */
    void a(Exception e, Drawable errorDrawable);

    /** The resource is ready. */
    void a(R resource, com.bumptech.glide.f.a.c<? super R> animation);

    /** The load was cleared. */
    void b(Drawable placeholder);

    /** Asks for the size the target wants. */
    void a(g callback);

    void a(b_2 request);

    b_2 a();

    /** Lifecycle: started, stopped, destroyed. */
    void b();

    void c();

    void e_();
}
