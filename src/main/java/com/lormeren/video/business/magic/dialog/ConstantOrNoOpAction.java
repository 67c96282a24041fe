/*
 * A parameterless action whose result depends on kind: kind 0 returns the boxed integer 2, and any
 * other kind does nothing and returns Unit.
 */
package com.lormeren.video.business.magic.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConstantOrNoOpAction implements Function0 {
    public final int kind;

    public ConstantOrNoOpAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return 2;
            default:
                return Unit.INSTANCE;
        }
    }
}
