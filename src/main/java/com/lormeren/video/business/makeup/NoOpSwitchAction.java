/*
 * Stores a kind value but returns Unit.INSTANCE for kind 0 and for every other kind alike, so
 * invoking it has no effect.
 */
package com.lormeren.video.business.makeup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpSwitchAction implements Function0 {
    public final int kind;

    public NoOpSwitchAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
