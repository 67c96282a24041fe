/*
 * Renders the eraser top bar as a Function2 of composer and changed mask, forwarding two stored
 * callbacks and a processing flag.
 */
package com.lormeren.video.business.eraser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class EraserDialogContent implements Function2 {
    public final Function0 onBack;
    public final Function0 onConfirm;
    public final boolean isProcessing;
    public final int changed;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The stored changed mask gets bit 0 set before the call, so a mask of 2 is passed as 3.
        // The Integer argument is only unboxed, not used.
        EraserVideoScreenViewKt.EraserTopBar(this.onBack, this.onConfirm, this.isProcessing, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * The parameter order differs from the field order: the mask comes first, then the two
     * callbacks in the order they reach EraserTopBar.
     */
    public EraserDialogContent(int changed, Function0 function0, Function0 function02, boolean isProcessing) {
        this.onBack = function0;
        this.onConfirm = function02;
        this.isProcessing = isProcessing;
        this.changed = changed;
    }
}
