/*
 * Zero-argument callback that hides the tips by calling showTips(false) on the held state holder
 * each time it is invoked.
 */
package com.lormeren.video.business.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HideTipsAction implements Function0 {
    public final MultiTaskStateHolder holder;

    public HideTipsAction(MultiTaskStateHolder holder) {
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        holder.showTips(false);
        return Unit.INSTANCE;
    }
}
