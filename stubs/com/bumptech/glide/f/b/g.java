// Stand-in for the image loader's SizeReadyCallback (short name g): told the size a target wants.
package com.bumptech.glide.f.b;

public interface g {
    void a(int width, int height);
}
