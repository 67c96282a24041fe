/*
 * invoke returns Unit for index 0 and for every other index alike, with no other effect.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class IndexedUnitAction implements Function0 {
    public final int index;

    public IndexedUnitAction(int index) {
        this.index = index;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
