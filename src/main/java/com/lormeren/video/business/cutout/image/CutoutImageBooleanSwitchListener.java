/*
 * Ignores its argument and returns Unit whatever value field holds.
 */
package com.lormeren.video.business.cutout.image;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CutoutImageBooleanSwitchListener implements Function1<Boolean, Unit> {

    public final int field;

    public CutoutImageBooleanSwitchListener(int field) {
        this.field = field;
    }

    @Override
    public Unit invoke(Boolean aBoolean) {
        // Both paths return Unit, so field has no effect on the result.
        if (field == 1) {
            return Unit.INSTANCE;
        }

        return Unit.INSTANCE;
    }
}
