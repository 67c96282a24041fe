/*
 * A single Function0 whose result depends on the kind fixed at construction.
 */
package com.lormeren.video.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SwitchableUnitAction implements Function0 {
    public final int kind;

    public SwitchableUnitAction(int kind) {
        this.kind = kind;
    }

    // Kind 0 yields Unit, any other kind a fresh Object.
    @Override
    public final Object invoke() {
        // Negative kinds also fall to default. Each such call allocates a new Object, so two
        // results are never the same instance.
        switch (kind) {
            case 0:
                return Unit.INSTANCE;
            default:
                return new Object();
        }
    }
}
