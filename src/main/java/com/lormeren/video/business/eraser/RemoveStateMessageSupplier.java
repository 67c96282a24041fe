/*
 * Kind 0 yields the message for a removal submission skipped because a removal job is already
 * running; every other kind yields Unit, the same shape as TrimStateMessageSupplier.
 */
package com.lormeren.video.business.eraser;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RemoveStateMessageSupplier implements Function0 {
    // selects which of the merged lambda bodies runs
    public final int kind;

    public RemoveStateMessageSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return "submitRemoveProcessing skipped: removeJob already running";
            default:
                return Unit.INSTANCE;
        }
    }
}
