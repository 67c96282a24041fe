/*
 * Returns Unit for every kind, so the value of kind never changes the outcome.
 */
package com.lormeren.video.business.bodytune;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlaceholderAction implements Function0<Unit> {
    public final int kind;

    public PlaceholderAction(int kind) {
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        // Both branches return the same value.
        switch (kind) {
            case 0:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
