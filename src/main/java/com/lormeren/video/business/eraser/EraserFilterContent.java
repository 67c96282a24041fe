/*
 * Renders the preview pill shown above the sheet, forwarding one selection Function1 and the
 * stored changed mask.
 */
package com.lormeren.video.business.eraser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EraserFilterContent implements Function2 {
    public final Function1 onSelect;
    public final int changed;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is set on the stored mask, so 0 becomes 1 and 1 stays 1. The Integer argument is
        // only unboxed, so a null throws NullPointerException.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        EraserVideoScreenViewKt.PreviewPillAboveSheet(this.onSelect, composer, changedFlags);
        return Unit.INSTANCE;
    }

    public EraserFilterContent(Function1 function1, int changed) {
        this.onSelect = function1;
        this.changed = changed;
    }
}
