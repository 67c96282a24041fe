/*
 * Whether kind is 0 or anything else, calling this does nothing and returns Unit, so it serves as
 * a placeholder no-argument callback.
 */
package com.lormeren.video.business.magic.save;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpSwitchAction implements Function0 {
    public NoOpSwitchAction(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (kind) {
            case 0: return Unit.INSTANCE;
            default: return Unit.INSTANCE;
        }
    }

    public final int kind;
}
