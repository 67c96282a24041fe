/*
 * Composable content lambda that renders one task row. When the composer invokes it, it passes the
 * stored task, the select and delete callbacks and the enabled flag to TaskItem, in that order.
 */
package com.lormeren.video.business.task;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.project.multitasking.MultiTaskUiData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MultiTaskComposableInvoker implements Function2 {
    public final MultiTaskUiData task;
    public final Function1 onSelect;
    public final boolean enabled;
    public final Function1 onDelete;
    @Override
    public final Object invoke(Object o, Object o2) {
        Composer composer = (Composer) o;
        // The changed flags are always derived from the constant 1, and the second invoke argument
        // is not read.
        int n2 = RecomposeScopeImplKt.updateChangedFlags(1);
        TaskItemKt.TaskItem(task, this.onSelect, this.onDelete, this.enabled, composer, n2);
        return Unit.INSTANCE;
    }

    public MultiTaskComposableInvoker(MultiTaskUiData task, Function1 onSelect, Function1 onDelete, boolean enabled, int changedFlags) {
        this.task = task;
        this.onSelect = onSelect;
        this.onDelete = onDelete;
        this.enabled = enabled;
    }
}
