// Stand-in for the image loader's Request (short name b_2): one load that a target keeps.
package com.bumptech.glide.f;

public interface b_2 {
}
