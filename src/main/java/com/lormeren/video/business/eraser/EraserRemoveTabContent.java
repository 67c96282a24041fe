/*
 * Restart lambda that calls RemoveTabSelector again with the tab, tab id and selection callback
 * captured at construction, so Compose can recompose that selector on its own.
 */
package com.lormeren.video.business.eraser;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EraserRemoveTabContent implements Function2 {
    public final EraserVideoRemoveTab tab;
    public final long tabId;
    public final Function1 onSelect;
    public final int changed;

    public EraserRemoveTabContent(EraserVideoRemoveTab eraserVideoRemoveTab, long j, Function1 function1, int i) {
        this.tab = eraserVideoRemoveTab;
        this.tabId = j;
        this.onSelect = function1;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Setting bit 0 of the captured changed flags marks the call as forced, so the selector
        // does not skip on this restart; the incoming flags argument is only unboxed.
        EraserVideoScreenViewKt.RemoveTabSelector(this.tab, this.tabId, this.onSelect, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
