/*
 * Zero-argument action that does nothing and returns Unit for every kind. kind only records which
 * constructor built it; the Object constructor ignores its argument and fixes kind at 2.
 */
package com.lormeren.video.composable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpUnitAction implements Function0<Unit> {

    public final int kind;

    public NoOpUnitAction(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }

    public NoOpUnitAction(Object source) {
        this.kind = 2;
    }
}
