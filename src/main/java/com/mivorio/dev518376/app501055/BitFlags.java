package com.mivorio.dev518376.app501055;

/**
 * Example: 12 (0b1100) gives true; 7 gives false.
 */
public final class BitFlags {
    // Tests bit 0x8 of the given value
    public static boolean hasFlag(int flag) {
        return (flag & 0x8) != 0;
    }
}
