/*
 * Recompose block for ConfirmDialog: it keeps the visibility flag, result callback and both flag
 * ints from the first call, and each time the composer invokes it with a Composer it calls
 * ConfirmDialog again with those same values.
 */
package com.lormeren.video.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class AlertDialogContentLambda implements Function2<Object, Object, Unit> {
    public final boolean visible;
    public final Function1 onResult;
    public final int changed;
    public final int defaults;

    public AlertDialogContentLambda(boolean formIdx, Function1 function1, int val, int form1) {
        this.visible = formIdx;
        this.onResult = function1;
        this.changed = val;
        this.defaults = form1;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Unit invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer)obj2).intValue();
        // ORing in 1 sets the force bit, so ConfirmDialog recomposes instead of skipping; the
        // defaults mask passes through unchanged.
        ConfirmDialogKt.ConfirmDialog(visible, onResult, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
