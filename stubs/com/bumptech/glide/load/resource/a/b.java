// Stand-in for the image loader's GlideDrawable (short name b): a drawable the loader delivers,
// possibly animated.
package com.bumptech.glide.load.resource.a;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class b extends Drawable implements Animatable {
    /** Whether it is animated. */
    public abstract boolean a();

    /** How many times an animation runs. */
    public abstract void a(int loopCount);
}
