/*
 * Invoked with a Composer and an int, it ignores the int and redraws RedDot with the stored
 * modifier and flags, returning Unit.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Keeps a modifier and its flag word so RedDot can be called again with them.
 */
public final class ModifierContentRenderer implements Function2 {
    public final androidx.compose.ui.Modifier modifier;
    public final int changed;

    public ModifierContentRenderer(androidx.compose.ui.Modifier modifier, int changed) {
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
        ((Integer) p2).intValue();
        // Bit 0 is ORed into the stored flag word, so a stored 2 reaches updateChangedFlags as 3
        // and a stored 3 stays 3.
        int changedBits = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        AirVidMainScreenViewKt.RedDot(this.modifier, composer, changedBits);
        return Unit.INSTANCE;
    }
}
