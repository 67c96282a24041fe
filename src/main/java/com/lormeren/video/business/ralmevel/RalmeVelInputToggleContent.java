/*
 * Captures a modifier, a click callback, a collapse flag and changed flags, and draws sendButton
 * with them on each invoke.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RalmeVelInputToggleContent implements Function2 {
    public final Modifier $modifier;
    public final boolean $collapse;
    public final Function0 $onClick;
    /**
     * Kept from the constructor and combined with bit 0 on every invoke, so repeated invokes send
     * identical flags.
     */
    public final int $$changed;

    public RalmeVelInputToggleContent(Modifier modifier, Function0 onClick, boolean collapse, int changedFlags) {
        this.$modifier = modifier;
        this.$collapse = collapse;
        this.$onClick = onClick;
        this.$$changed = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        ((Integer) changed).getClass();
        // Example: stored flags 6 become 6 | 1 = 7 before updateChangedFlags.
        changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        // sendButton takes modifier, enabled (collapse), onClick, then composer and flags. This
        // order differs from this constructor's.
        RalmeVelInputContentKt.sendButton(this.$modifier, this.$collapse, this.$onClick, composer, (int) changed);
        return Unit.INSTANCE;
    }
}
