/*
 * Chosen by kind: kind 0 returns the result of FaceTuneStateHolder.createFacialEffectAction, and
 * every other kind returns Unit without any side effect. The class holds no target.
 */
package com.lormeren.video.business.facetune;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FaceTuneStateHolderCall implements Function0 {
    // Selects which of the merged actions invoke() runs.
    public final int kind;

    public FaceTuneStateHolderCall(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return FaceTuneStateHolder.createFacialEffectAction();
            default:
                return Unit.INSTANCE;
        }
    }
}
