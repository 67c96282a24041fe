/*
 * A Function0 that returns Unit and does nothing; the stored index selects between two branches
 * that behave the same.
 */
package com.lormeren.video.business.album;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpAction implements Function0 {
    public final int index;

    public NoOpAction(int index) {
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
