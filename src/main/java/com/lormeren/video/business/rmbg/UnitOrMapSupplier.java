/*
 * Supplier whose result depends on kind: kind 0 returns Unit and any other kind returns a new
 * empty map.
 */
package com.lormeren.video.business.rmbg;

import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnitOrMapSupplier implements Function0 {
    public final int kind;

    public UnitOrMapSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Unit.INSTANCE;
            default:
                // A new LinkedHashMap is created on every call, so callers never share one and
                // iteration follows insertion order.
                return new LinkedHashMap();
        }
    }
}
