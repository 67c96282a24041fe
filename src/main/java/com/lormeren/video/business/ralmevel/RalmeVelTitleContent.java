/*
 * Captures a title, an enabled flag, a click callback, a modifier and two flag words, and draws
 * SaveButton with them on each invoke.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RalmeVelTitleContent implements Function2 {
    public final String $title;
    public final boolean $enabled;
    public final Function0 $onClick;
    public final Modifier $modifier;
    public final int $$changed;
    /**
     * Filled from the constructor's defaultFlags and passed to SaveButton as its last argument
     * with no updateChangedFlags call or bit change.
     */
    public final int $$changed1;

    public RalmeVelTitleContent(String title, boolean enabled, Function0 onClick, Modifier modifier, int changedFlags, int defaultFlags) {
        this.$title = title;
        this.$enabled = enabled;
        this.$onClick = onClick;
        this.$modifier = modifier;
        this.$$changed = changedFlags;
        this.$$changed1 = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        ((Integer) changed).getClass();
        // Only the first word gets bit 0: stored 8 becomes 9 before updateChangedFlags.
        changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        RalmeVelResultScreenKt.SaveButton(this.$title, this.$enabled, this.$onClick, this.$modifier, composer, (int) changed, this.$$changed1);
        return Unit.INSTANCE;
    }
}
