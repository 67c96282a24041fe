/*
 * Action that does nothing and returns Unit; whatever the stored index holds, the switch ends the
 * same way.
 */
package com.lormeren.video.business.album;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpActionAltTwo implements Function0 {
    public final int index;

    public NoOpActionAltTwo(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
