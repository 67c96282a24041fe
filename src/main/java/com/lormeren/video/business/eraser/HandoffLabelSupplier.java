/*
 * Returns a constant message for a handoff that is ignored because no foreground task id is bound.
 */
package com.lormeren.video.business.eraser;

import kotlin.jvm.functions.Function0;

public final class HandoffLabelSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return "Handoff: no foreground task id bound, ignore";
    }
}
