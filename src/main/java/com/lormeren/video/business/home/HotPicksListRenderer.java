/*
 * Invoked with a Composer and an int, it ignores the int and redraws HotPickSections from the
 * stored list, Rect, callbacks and flag, returning Unit. The object is immutable, so repeated
 * calls pass identical arguments.
 */
package com.lormeren.video.business.home;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HotPicksListRenderer implements Function2 {
    public final List items;
    public final androidx.compose.ui.geometry.Rect state;
    public final Function0 onClick;
    public final boolean enabled;
    public final Function1 onItemClick;

    /**
     * The constructor order matches the order HotPickSections receives these values, with the
     * modifier slot filled inside invoke and the flag int last.
     */
    public HotPicksListRenderer(List items, androidx.compose.ui.geometry.Rect state, Function0 onClick, boolean enabled, Function1 onItemClick, int changedFlags) {
        this.items = items;
        this.state = state;
        this.onClick = onClick;
        this.enabled = enabled;
        this.onItemClick = onItemClick;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
        ((Integer) p2).intValue();
        // The flag word is the fixed constant 1, run through updateChangedFlags each time.
        int changedBits = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        // The modifier is not stored in this object. The same constant modifier from
        // androidx.compose.ui.Modifier.Companion is passed every time.
        HomeHotPicksSectionKt.HotPickSections(this.items, androidx.compose.ui.Modifier.Companion, this.state, this.onClick, this.enabled, this.onItemClick, composer, changedBits, 0);
        return Unit.INSTANCE;
    }
}
