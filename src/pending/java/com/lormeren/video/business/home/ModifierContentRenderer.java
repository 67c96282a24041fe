package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Keeps a modifier and its flag word so ModifierContent can be called again with them.
 */
public final class ModifierContentRenderer implements Function2 {
    public final androidx.compose.ui.h_2 modifier;
    public final int changed;

    public ModifierContentRenderer(androidx.compose.ui.h_2 modifier, int changed) {
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        androidx.compose.runtime.f_2 composer = (androidx.compose.runtime.f_2) p1;
        ((Integer) p2).intValue();
        // OR-ing with 1 always sets the lowest bit. For example, a stored value of 6 becomes 7,
        // and 7 stays 7.
        int changedBits = androidx.compose.runtime.r0_2.a(this.changed | 1);
        AirVidMainScreenViewKt.ModifierContent(this.modifier, composer, changedBits);
        return Unit.INSTANCE;
    }
}
