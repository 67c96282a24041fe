/*
 * Keeps a click callback and its changed flags, and draws addVideoButton with them on each invoke.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RalmeVelInputActionContent implements Function2 {
    public final Function0 $onClick;
    public final int $$changed;

    public RalmeVelInputActionContent(Function0 onClick, int changedFlags) {
        this.$onClick = onClick;
        this.$$changed = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        ((Integer) changed).intValue();
        // Bit 0 is set before updateChangedFlags, e.g. stored flags 4 become 5, while flags that
        // already have it stay the same.
        changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        RalmeVelInputContentKt.addVideoButton(this.$onClick, composer, (int) changed);
        return Unit.INSTANCE;
    }
}
