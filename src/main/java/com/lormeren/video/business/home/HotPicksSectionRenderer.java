/*
 * Invoked with a Composer and an int, it ignores the int and redraws HomeHotPicksRow from the
 * stored index, section, Rect, callbacks and flag, returning Unit.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HotPicksSectionRenderer implements Function2 {
    public final int index;
    public final HotPickSection items;
    public final androidx.compose.ui.geometry.Rect item;
    public final Function0 onMore;
    public final boolean enabled;
    public final Function1 onClick;
    public final int changed;

    public HotPicksSectionRenderer(int index, HotPickSection items, androidx.compose.ui.geometry.Rect item, Function0 onMore, boolean enabled, Function1 onClick, int changed) {
        this.index = index;
        this.items = items;
        this.item = item;
        this.onMore = onMore;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
        ((Integer) p2).intValue();
        // The stored flag word gets bit 0 set first, so a stored 4 becomes 5 before
        // updateChangedFlags sees it.
        int changedBits = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // The items field is a HotPickSection and item is a Rect, and they are passed in that
        // order after index.
        HomeHotPicksSectionKt.HomeHotPicksRow(this.index, this.items, this.item, this.onMore, this.enabled, this.onClick, composer, changedBits);
        return Unit.INSTANCE;
    }
}
