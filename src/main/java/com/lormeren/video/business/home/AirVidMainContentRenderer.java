/*
 * Invoked with a Composer and an int, it ignores the int and redraws AirVidHomeBottomNavigationBar
 * into that composer from the six stored values, returning Unit. It keeps no state besides these
 * final fields.
 */
package com.lormeren.video.business.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Holds index, the two flags and the three callbacks so AirVidHomeBottomNavigationBar can be called again with
 * the same arguments.
 */
public final class AirVidMainContentRenderer implements Function2 {
    public final int index;
    public final boolean hasItems;
    public final boolean isLoading;
    public final Function0 onFirst;
    public final Function0 onSecond;
    public final Function1 onThird;

    /**
     * The first six parameters are stored in the order AirVidHomeBottomNavigationBar receives
     * them, and the flag int comes last.
     */
    public AirVidMainContentRenderer(int index, boolean hasItems, boolean isLoading, Function0 onFirst, Function0 onSecond, Function1 onThird, int changedFlags) {
        this.index = index;
        this.hasItems = hasItems;
        this.isLoading = isLoading;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.onThird = onThird;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
        ((Integer) p2).intValue();
        // Every invoke passes the fixed constant 1 through updateChangedFlags, whatever state the
        // bar was in before.
        int changedBits = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        // onFirst and onSecond take no argument and onThird takes one, so swapping them changes
        // which slot the bar calls for each action.
        AirVidMainScreenViewKt.AirVidHomeBottomNavigationBar(this.index, this.hasItems, this.isLoading, this.onFirst, this.onSecond, this.onThird, composer, changedBits);
        return Unit.INSTANCE;
    }
}
