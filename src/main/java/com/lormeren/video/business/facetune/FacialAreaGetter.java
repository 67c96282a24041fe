/*
 * Chosen by kind: kind 0 returns a List of every FacialArea constant in declaration order, built
 * fresh on each call, and every other kind returns Unit.
 */
package com.lormeren.video.business.facetune;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FacialAreaGetter implements Function0 {
    // Selects which of the merged actions invoke() runs.
    public final int kind;

    public FacialAreaGetter(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return kotlin.collections.ArraysKt.toList(FacialArea.values());
            default:
                return Unit.INSTANCE;
        }
    }
}
