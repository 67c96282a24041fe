/*
 * Replays a SheetContent call for Compose: the constructor stores the format state, item list,
 * visibility flag and three callbacks, and invoke passes them back in the same order with the
 * Composer it receives.
 */
package com.lormeren.video.business.ralmevel;

import java.util.List;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.business.save.SelectFormatState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RalmeVelFormatSheetLambda implements Function2 {
    public final SelectFormatState format;
    public final List items;
    public final boolean isVisible;
    public final Function1 onSelect;
    public final Function0 onDismiss;
    public final Function0 onConfirm;

    /**
     * Unlike RalmeVelSelectFormatSheetLambda, onSelect comes before onDismiss here.
     */
    public RalmeVelFormatSheetLambda(SelectFormatState selectFormatState, List list, boolean z, Function1 function1, Function0 function0, Function0 function02, int i) {
        this.format = selectFormatState;
        this.items = list;
        this.isVisible = z;
        this.onSelect = function1;
        this.onDismiss = function0;
        this.onConfirm = function02;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The Integer argument is unboxed and then dropped, so a null there throws.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The flags are always the constant 3073 passed through updateChangedFlags; nothing the
        // constructor receives changes them.
        SelectFormatBottomSheetKt.SheetContent(this.format, this.items, this.isVisible, this.onSelect, this.onDismiss, this.onConfirm, composer, RecomposeScopeImplKt.updateChangedFlags(3073));
        return Unit.INSTANCE;
    }
}
