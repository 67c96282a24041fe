/*
 * Runs one of two actions chosen by kind. Kind 0 redoes the last edit through the FaceTuneScreen
 * state holder, and every other kind clears a MutableState by setting it to null. Both return
 * Unit.
 */
package com.lormeren.video.business.facetune;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FaceTuneRedoAction implements Function0<Unit> {
    // Selects which of the merged actions invoke() runs.
    public final int kind;
    public final Object target;

    public FaceTuneRedoAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                FaceTuneScreen screen = (FaceTuneScreen) this.target;
                FaceTuneScreen.Companion faceTuneScreenCompanion = FaceTuneScreen.Companion;
                screen.getStateHolder().redo();
                return Unit.INSTANCE;
            default:
                ((androidx.compose.runtime.MutableState) this.target).setValue(null);
                return Unit.INSTANCE;
        }
    }
}
