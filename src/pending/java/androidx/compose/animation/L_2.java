package androidx.compose.animation;

import kotlin.jvm.functions.Function2;

import unit.PackedOffsetValue;

public final class L_2 implements K_2 {
    public final Function2<PackedOffsetValue, PackedOffsetValue, androidx.compose.animation.core.y_2<PackedOffsetValue>> a;

    /**
     * The function receives the start and end offsets and returns the spec.
     */
    public L_2(Function2 transformFunction) {
        this.a = transformFunction;
    }

    @Override
    public final boolean a() {
        return true;
    }

    @Override
    public final androidx.compose.animation.core.y_2<PackedOffsetValue> b(long initialValue, long targetValue) {
        // Wraps the raw longs before calling the function, which makes two new objects per call.
        PackedOffsetValue initial = new PackedOffsetValue(initialValue);
        PackedOffsetValue target = new PackedOffsetValue(targetValue);
        return this.a.invoke(initial, target);
    }
}
