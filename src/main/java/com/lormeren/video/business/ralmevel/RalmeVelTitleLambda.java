/*
 * Replays an ActionButton call for Compose from the stored modifier, title and click callback,
 * using the Composer given to invoke.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class RalmeVelTitleLambda implements Function2 {
    public final Modifier $modifier;
    public final String title;
    public final Function0 onClick;
    /**
     * The caller's changed flags; invoke ORs in 1 before updateChangedFlags, so 4 is passed as 5.
     */
    public final int $changed;

    /**
     * Unlike the field order, the flags come first in this constructor, ahead of the modifier.
     */
    public RalmeVelTitleLambda(int i, Modifier composeModifier, String str, Function0 function0) {
        this.$modifier = composeModifier;
        this.title = str;
        this.onClick = function0;
        this.$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // ActionButton takes the modifier, the title and onClick before the composer and flags.
        RalmeVelScreenKt.ActionButton(this.$modifier, this.title, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
        return Unit.INSTANCE;
    }
}
