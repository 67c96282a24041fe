/*
 * A zero-argument callback whose constructor takes a variant number. Every branch of the switch
 * returns Unit, so any variant, including unlisted ones, has no effect.
 */
package com.lormeren.video.business.magic.background;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnitResultCallback implements Function0 {
    public final int variant;

    public UnitResultCallback(int variant) {
        this.variant = variant;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
