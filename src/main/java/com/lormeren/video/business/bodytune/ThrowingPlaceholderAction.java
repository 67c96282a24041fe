/*
 * Returns Unit for every kind except 1, which throws instead.
 */
package com.lormeren.video.business.bodytune;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ThrowingPlaceholderAction implements Function0<Unit> {

    public final int kind;

    public ThrowingPlaceholderAction(int kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        switch (kind) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                // Throwing null in Java raises a NullPointerException, so kind 1 never returns
                // normally.
                throw null;
            default:
                return Unit.INSTANCE;
        }
    }
}
