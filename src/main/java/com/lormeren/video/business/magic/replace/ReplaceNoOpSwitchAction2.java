/*
 * Every kind, zero included, reaches the same branch and returns Unit, so invoking it never has an
 * effect.
 */
package com.lormeren.video.business.magic.replace;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReplaceNoOpSwitchAction2 implements Function0 {
    public final int kind;

    public ReplaceNoOpSwitchAction2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
            default:
                return Unit.INSTANCE;
        }
    }
}
