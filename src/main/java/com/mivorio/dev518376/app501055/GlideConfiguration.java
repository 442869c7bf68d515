/*
 * Glide module that asks Glide to prefer 32-bit ARGB_8888 bitmaps when decoding images.
 */
package com.mivorio.dev518376.app501055;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Configures Glide to decode images as ARGB_8888
 */
public class GlideConfiguration implements GlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        // Set ARGB8888
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    /**
     * Left empty, so Glide keeps its built-in loaders and decoders.
     */
    @Override
    public final void registerComponents(Context context, Glide glide) {
    }
}
