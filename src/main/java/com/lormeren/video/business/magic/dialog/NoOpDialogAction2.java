/*
 * Does nothing when invoked and returns Unit, filling a Function0 slot that needs no work.
 */
package com.lormeren.video.business.magic.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpDialogAction2 implements Function0 {

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
