/*
 * Captures an H_2 receiver, a modifier, a three-argument content function and changed flags, and
 * draws EditScreenLayout with them on each invoke.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.foundation.layout.H_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class RalmeVelEditLayoutContent implements Function2 {
    /**
     * Passed as EditScreenLayout's first argument, ahead of the modifier.
     */
    public final H_2 $this_EditScreenLayout;
    public final Modifier $modifier;
    /**
     * A Function3 forwarded without being called here.
     */
    public final Function3 $content;
    public final int $$changed;

    public RalmeVelEditLayoutContent(H_2 scope, Modifier modifier, Function3 content, int changedFlags) {
        this.$this_EditScreenLayout = scope;
        this.$modifier = modifier;
        this.$content = content;
        this.$$changed = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        ((Integer) changed).getClass();
        // Example: stored flags 4 become 5 before updateChangedFlags.
        changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        RalmeVelEditScreenViewKt.EditScreenLayout(this.$this_EditScreenLayout, this.$modifier, this.$content, composer, (int) changed);
        return Unit.INSTANCE;
    }
}
