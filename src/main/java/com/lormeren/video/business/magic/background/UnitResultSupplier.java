/*
 * A zero-argument callback whose constructor takes a variant number. All three switch branches
 * return Unit, so variants 0, 1 and any other value behave identically and have no effect.
 */
package com.lormeren.video.business.magic.background;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnitResultSupplier implements Function0 {
    public final int variant;

    public UnitResultSupplier(int variant) {
        this.variant = variant;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
