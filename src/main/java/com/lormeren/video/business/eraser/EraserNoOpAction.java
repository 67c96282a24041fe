/*
 * Returns Unit without side effects for any kind.
 */
package com.lormeren.video.business.eraser;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EraserNoOpAction implements Function0 {
    public final int kind;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Both cases are identical; kind is stored but never changes the outcome.
        switch (this.kind) {
            case 0:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }

    public EraserNoOpAction(int kind) {
        this.kind = kind;
    }
}
