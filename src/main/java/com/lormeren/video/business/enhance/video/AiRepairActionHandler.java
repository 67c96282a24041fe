/*
 * Zero-argument callback that runs one of three actions chosen by the variant fixed at
 * construction; the untyped target must be the type that variant casts it to.
 */
package com.lormeren.video.business.enhance.video;

import androidx.compose.runtime.MutableState;

import com.lormeren.video.business.facetune.FaceTuneScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AiRepairActionHandler implements Function0 {
    public final int variant;
    public final Object target;

    public AiRepairActionHandler(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Variant 0 returns onRepairAction's result, variant 1 calls undo on the FaceTuneScreen's
        // holder, and any other value writes null into the MutableState and returns Unit.
        switch (variant) {
            case 0:
                return AiRepairStateHolder.onRepairAction((AiRepairStateHolder) this.target);
            case 1:
                {
                    FaceTuneScreen screen = (FaceTuneScreen) this.target;
                    screen.getStateHolder().undo();
                    return Unit.INSTANCE;
                }
            default:
                ((MutableState) this.target).setValue(null);
                return Unit.INSTANCE;
        }
    }
}
