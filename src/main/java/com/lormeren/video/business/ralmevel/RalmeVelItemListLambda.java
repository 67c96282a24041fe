/*
 * Re-runs LabelRow with the stored list and selection callback, using the Composer handed to
 * invoke.
 */
package com.lormeren.video.business.ralmevel;

import java.util.List;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RalmeVelItemListLambda implements Function2 {
    public final List items;
    public final Function1 onSelect;
    public final int $changed;

    /**
     * In this constructor the flags sit between the list and the callback, so callers must pass
     * them second.
     */
    public RalmeVelItemListLambda(List list, int i, Function1 function1) {
        this.items = list;
        this.onSelect = function1;
        this.$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The stored flags go in with bit 0 set through updateChangedFlags, so 8 becomes 9.
        SelectFormatBottomSheetKt.LabelRow(this.items, this.onSelect, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
        return Unit.INSTANCE;
    }
}
