/*
 * Returns Unit for every type value. The stored type selects a branch, but both branches do the
 * same thing, so invoking has no effect.
 */
package com.lormeren.video.business.save;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpSwitchAction implements Function0 {
    public final int type;

    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }

    public NoOpSwitchAction(int type) {
        this.type = type;
    }
}
