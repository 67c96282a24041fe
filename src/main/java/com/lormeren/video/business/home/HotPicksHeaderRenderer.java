/*
 * Invoked with a Composer and an int, it ignores the int and redraws HotPickSectionTitle from the
 * stored title and modifier, returning Unit.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Holds a title and modifier so HotPickSectionTitle can be called again with them.
 */
public final class HotPicksHeaderRenderer implements Function2 {
    public final String title;
    public final androidx.compose.ui.Modifier modifier;

    public HotPicksHeaderRenderer(String title, androidx.compose.ui.Modifier modifier, int changedFlags) {
        this.title = title;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
        ((Integer) p2).intValue();
        // The flag word is the fixed constant 49, passed through updateChangedFlags on every
        // invoke.
        int changedBits = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(49);
        // The trailing 0 is sent as HotPickSectionTitle's last argument on every call, independent
        // of the stored fields.
        HomeHotPicksSectionKt.HotPickSectionTitle(this.title, this.modifier, composer, changedBits, 0);
        return Unit.INSTANCE;
    }
}
