package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Same behavior as HotPicksHeaderRenderer. It holds a title and modifier so HotPickSectionTitle can be
 * called again with them.
 */
public final class HotPicksHeaderCopyRenderer implements Function2 {
    public final String title;
    public final androidx.compose.ui.Modifier modifier;

    public HotPicksHeaderCopyRenderer(String title, androidx.compose.ui.Modifier modifier, int changedFlags) {
        this.title = title;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
        ((Integer) p2).intValue();
        // The fixed value 49 is sent whatever flags the constructor received.
        int changedBits = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(49);
        HomeHotPicksSectionKt.HotPickSectionTitle(this.title, this.modifier, composer, changedBits, 0);
        return Unit.INSTANCE;
    }
}
