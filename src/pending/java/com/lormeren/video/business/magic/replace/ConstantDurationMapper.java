/*
 * Maps any offset value to the same packed constant, ignoring its input.
 */
package com.lormeren.video.business.magic.replace;

import kotlin.jvm.functions.Function1;

import ui.PackedLong;
import ui.PackedOffsetValue;

public final class ConstantDurationMapper implements Function1<PackedOffsetValue, PackedLong> {
    @Override
    public final PackedLong invoke(PackedOffsetValue outlineInfo) {
        // The argument is never read, so a null input still returns a result. Each call allocates
        // a new wrapper around DEFAULT.
        long value = PackedLong.DEFAULT;
        return new PackedLong(value);
    }
}
