/*
 * Composable content lambda that draws the whole multi-task view. It captures the state holder,
 * the back, select and action callbacks, the enabled flag and a changed mask, and forwards them to
 * MultiTaskView each time the composer calls it.
 */
package com.lormeren.video.business.task;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MultiTaskContentInvoker implements Function2 {

    public final MultiTaskStateHolder holder;
    public final Function0 onBack;
    public final Function1 onSelect;
    public final Function1 onAction;
    public final boolean enabled;
    public final int changedFlags;

    public MultiTaskContentInvoker(MultiTaskStateHolder holder, Function0 onBack,
                                   Function1 onSelect, Function1 onAction, boolean enabled, int changedFlags) {
        this.holder = holder;
        this.onBack = onBack;
        this.onSelect = onSelect;
        this.onAction = onAction;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        // Bit 1 is set on the captured mask before updateChangedFlags, the form Compose uses when
        // it re-runs a restart scope. Only the composer argument of invoke is read.
        int n2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        MultiTaskUiKt.MultiTaskView(this.holder, this.onBack, this.onSelect, this.onAction, this.enabled, composer, n2);
        return Unit.INSTANCE;
    }
}
