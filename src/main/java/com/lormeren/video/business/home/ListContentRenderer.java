package com.lormeren.video.business.home;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Holds every argument of AllFeatureUI so it can be called again with the same ones.
 */
public final class ListContentRenderer implements Function2 {
    public final boolean enabled;
    public final List items;
    public final Function1 onItemClick;
    public final Function2 content;
    public final androidx.compose.foundation.layout.PaddingValues paddingValues;
    public final int changed;

    /**
     * The constructor takes paddingValues second, and AllFeatureUI receives the values in this same
     * order.
     */
    public ListContentRenderer(boolean enabled, androidx.compose.foundation.layout.PaddingValues paddingValues, List items, Function1 onItemClick, Function2 content, int changed) {
        this.enabled = enabled;
        this.paddingValues = paddingValues;
        this.items = items;
        this.onItemClick = onItemClick;
        this.content = content;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
        ((Integer) p2).intValue();
        // Only the lowest bit is forced on. For example, a stored value of 4 becomes 5.
        int changedBits = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        AirVidMainScreenViewKt.AllFeatureUI(this.enabled, this.paddingValues, this.items, this.onItemClick, this.content, composer, changedBits);
        return Unit.INSTANCE;
    }
}
