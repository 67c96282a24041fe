/*
 * Null-tolerant wrapper that runs onClose if one was given and otherwise does nothing. It always
 * returns Unit.
 */
package com.lormeren.video.business.bodytune;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BodyTuneCloseAction implements Function0 {
    public final Function0<Unit> onClose;

    public BodyTuneCloseAction(Function0<Unit> function0) {
        this.onClose = function0;
    }

    @Override
    public final Object invoke() {
        Function0<Unit> function0 = this.onClose;
        if (function0 != null) {
            function0.invoke();
        }
        return Unit.INSTANCE;
    }
}
