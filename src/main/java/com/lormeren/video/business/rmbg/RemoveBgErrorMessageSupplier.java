/*
 * Returns the removeBg error message for kind 0 and Unit for every other kind, so callers get a
 * String or Unit depending on kind.
 */
package com.lormeren.video.business.rmbg;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RemoveBgErrorMessageSupplier implements Function0 {
    public final int kind;

    public RemoveBgErrorMessageSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return "something error during removeBg.";
            default:
                return Unit.INSTANCE;
        }
    }
}
