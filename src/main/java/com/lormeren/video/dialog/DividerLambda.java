/*
 * Recompose block for CancelableProgress; it keeps the progress value, cancel callback and changed
 * flags and redraws the progress with them each time the composer invokes it.
 */
package com.lormeren.video.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class DividerLambda implements Function2<Object, Object, Unit> {
    public final float progress;
    public final Function0 onCancel;
    public final int changed;

    /**
     * The int comes first and is stored as changed, the float as progress, unlike the field order.
     */
    public DividerLambda(int dcw, float csf, Function0 cl) {
        this.progress = csf;
        this.onCancel = cl;
        this.changed = dcw;
    }

    @Override  // kotlin.jvm.functions.Function2
    public final Unit invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer)obj2).intValue();
        TimeoutDialogKt.CancelableProgress(this.progress, this.onCancel, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
