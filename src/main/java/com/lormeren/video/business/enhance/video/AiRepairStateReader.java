/*
 * Zero-argument supplier: variant 0 returns whatever AiRepairStateHolder.provideInitial yields,
 * and every other variant returns Unit, so callers of those variants get no state value.
 */
package com.lormeren.video.business.enhance.video;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AiRepairStateReader implements Function0 {
    public final int variant;

    public AiRepairStateReader(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return AiRepairStateHolder.provideInitial();
            default:
                return Unit.INSTANCE;
        }
    }
}
