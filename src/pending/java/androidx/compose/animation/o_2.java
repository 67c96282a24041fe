package androidx.compose.animation;

import unit.SizePacking;

public final class o_2 {
    /**
     * Packs Integer.MIN_VALUE into both halves once, when the class loads.
     */
    public static final long a = SizePacking.pack(Integer.MIN_VALUE, Integer.MIN_VALUE);
}
