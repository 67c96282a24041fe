/*
 * Kind 0 returns the constant message for the start of engine initialization; any other kind
 * returns Unit. Callers expecting a string must therefore construct the supplier with kind 0.
 */
package com.lormeren.video.business.eraser;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InitPEEngineStartMessageSupplier implements Function0 {
    // selects which of the merged lambda bodies runs
    public final int kind;

    public InitPEEngineStartMessageSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return "initPEEngine start";
            default:
                return Unit.INSTANCE;
        }
    }
}
