/*
 * Holds only a Modifier and draws guideVideoPlayer with it and the given composer on each invoke.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RalmeVelInputModifierContent implements Function2 {
    /**
     * The only value passed on; guideVideoPlayer gets no callbacks from this object.
     */
    public final Modifier $modifier;

    public RalmeVelInputModifierContent(Modifier modifier, int changedFlags) {
        this.$modifier = modifier;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        ((Integer) changed).getClass();
        // The forwarded flags are always RecomposeScopeImplKt.updateChangedFlags(1), not the constructor's flags.
        changed = RecomposeScopeImplKt.updateChangedFlags(1);
        RalmeVelInputContentKt.guideVideoPlayer(this.$modifier, composer, (int) changed);
        return Unit.INSTANCE;
    }
}
