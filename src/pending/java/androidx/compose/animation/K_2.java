package androidx.compose.animation;

import unit.PackedOffsetValue;

/**
 * a() is a flag, and b() makes a spec between two packed offsets.
 */
public interface K_2 {
    boolean a();

    androidx.compose.animation.core.y_2<PackedOffsetValue> b(long initialValue, long targetValue);
}
