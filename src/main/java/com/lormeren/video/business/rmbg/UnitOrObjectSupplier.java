/*
 * Supplier whose result depends on kind: kind 0 returns Unit and any other kind returns a new
 * plain Object.
 */
package com.lormeren.video.business.rmbg;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnitOrObjectSupplier implements Function0 {
    public final int kind;

    public UnitOrObjectSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Unit.INSTANCE;
            default:
                // Each call allocates a distinct Object, so two results never compare equal by
                // identity.
                return new Object();
        }
    }
}
