package androidx.compose.animation;

import androidx.compose.ui.unit.IntSizeKt;

public final class o_2 {
    /**
     * Packs Integer.MIN_VALUE into both halves once, when the class loads.
     */
    public static final long a = IntSizeKt.IntSize(Integer.MIN_VALUE, Integer.MIN_VALUE);
}
