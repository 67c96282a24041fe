/*
 * Wraps a single action callback and draws RalmeVelEditBottomTabs with it and the given composer
 * whenever invoked, returning Unit.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RalmeVelEditCallbackContent implements Function2 {
    /**
     * Forwarded as is; this object never invokes it.
     */
    public final Function1 $onAction;

    public RalmeVelEditCallbackContent(Function1 onAction, int changedFlags) {
        this.$onAction = onAction;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        ((Integer) changed).getClass();
        // The forwarded flags are always RecomposeScopeImplKt.updateChangedFlags(1), whatever was passed to the constructor.
        changed = RecomposeScopeImplKt.updateChangedFlags(1);
        RalmeVelEditScreenViewKt.RalmeVelEditBottomTabs(this.$onAction, composer, (int) changed);
        return Unit.INSTANCE;
    }
}
