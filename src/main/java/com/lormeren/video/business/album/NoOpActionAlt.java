/*
 * Returns Unit with no effect on every call; both branches of the index switch give the same
 * result.
 */
package com.lormeren.video.business.album;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpActionAlt implements Function0 {
    public final int index;


    public NoOpActionAlt(int index) {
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
