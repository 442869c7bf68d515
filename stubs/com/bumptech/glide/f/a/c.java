// Stand-in for the image loader's GlideAnimation (short name c): the animation that comes with a
// delivered resource.
package com.bumptech.glide.f.a;

public interface c<R> {
}
