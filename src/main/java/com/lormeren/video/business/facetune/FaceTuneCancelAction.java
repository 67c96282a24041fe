/*
 * A cancel action chosen by kind. Kind 0 cancels the save on a FaceTuneScreen's state holder, and
 * every other kind cancels the eraser format save on a HomeProjectStateHolder. Both paths return
 * Unit.
 */
package com.lormeren.video.business.facetune;

import com.lormeren.video.business.home.HomeProjectStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FaceTuneCancelAction implements Function0<Unit> {
    // Selects which of the merged actions invoke() runs.
    public final int kind;
    public final Object target;

    /**
     * The target must match what its kind casts to; otherwise invoke throws ClassCastException.
     */
    public FaceTuneCancelAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                FaceTuneScreen screen = (FaceTuneScreen) this.target;
                FaceTuneScreen.Companion faceTuneScreenCompanion = FaceTuneScreen.Companion;
                screen.getStateHolder().cancelSave();
                return Unit.INSTANCE;
            // Catches every kind except 0.
            default:
                ((HomeProjectStateHolder) this.target).cancelEraserFormatSave();
                return Unit.INSTANCE;
        }
    }
}
