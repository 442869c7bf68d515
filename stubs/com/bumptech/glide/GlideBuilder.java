// Stand-in for the image loader's GlideBuilder: the settings a GlideModule applies; g is the decode format.
package com.bumptech.glide;

import com.bumptech.glide.load.DecodeFormat;

public class GlideBuilder {
    public DecodeFormat g;
}
