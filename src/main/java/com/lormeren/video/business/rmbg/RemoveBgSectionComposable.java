/*
 * Replays a RemoveBgBottomBar call with a given Composer, passing the two stored callbacks and the
 * stored changed flags with bit 0 set.
 */
package com.lormeren.video.business.rmbg;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RemoveBgSectionComposable implements Function2 {
    public final Function0 primaryAction;
    public final Function0 secondaryAction;
    /**
     * Changed flags of the original call; its low bit is forced on when replayed.
     */
    public final int changed;

    public RemoveBgSectionComposable(Function0 primaryAction, Function0 secondaryAction, int changed) {
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object changedArg) {
        // The Integer argument is only unboxed, so a null one throws before RemoveBgBottomBar
        // runs.
        Composer composer = (Composer) obj;
        ((Integer) changedArg).intValue();
        RemoveBgScreenViewKt.RemoveBgBottomBar(this.primaryAction, this.secondaryAction, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
