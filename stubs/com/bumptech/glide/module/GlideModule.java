// Stand-in for the image loader's GlideModule: a() applies the app's options to the builder.
package com.bumptech.glide.module;

import com.bumptech.glide.GlideBuilder;

public interface GlideModule {
    void a(GlideBuilder builder);
}
