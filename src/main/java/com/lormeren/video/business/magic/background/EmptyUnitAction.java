/*
 * No-op action that returns Unit for every variant value. The stored variant selects nothing,
 * since case 0 and default share one branch.
 */
package com.lormeren.video.business.magic.background;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmptyUnitAction implements Function0 {
    public final int variant;

    public EmptyUnitAction(int i) {
        this.variant = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
            default:
                return Unit.INSTANCE;
        }
    }
}
