/*
 * Returns Unit for every kind, because the zero case falls into the default branch, so the stored
 * kind never changes the outcome.
 */
package com.lormeren.video.business.magic.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpSwitchAction implements Function0 {
    public final int kind;

    public NoOpSwitchAction(int kind) {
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
