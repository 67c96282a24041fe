/*
 * Replays SelectFormatBottomSheet for Compose with the stored format state, items, visibility flag
 * and callbacks, passing two flag words taken from the first call.
 */
package com.lormeren.video.business.ralmevel;

import java.util.List;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.lormeren.video.business.save.SelectFormatState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RalmeVelSelectFormatSheetLambda implements Function2 {
    public final SelectFormatState format;
    public final List items;
    public final boolean isVisible;
    public final Function0 onDismiss;
    public final Function1 onSelect;
    public final int $changed;
    public final int $changed1;

    /**
     * Here onDismiss comes before onSelect, the reverse of RalmeVelFormatSheetLambda.
     */
    public RalmeVelSelectFormatSheetLambda(SelectFormatState selectFormatState, List list, boolean z, Function0 function0, Function1 function1, int i, int i2) {
        this.format = selectFormatState;
        this.items = list;
        this.isVisible = z;
        this.onDismiss = function0;
        this.onSelect = function1;
        this.$changed = i;
        this.$changed1 = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // A null second argument throws on unboxing, even though its value is not used.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Only the first flag word gets bit 0 set and goes through updateChangedFlags; $changed1
        // passes through as given, so stored 0 and 2 arrive as updateChangedFlags(1) and 2.
        SelectFormatBottomSheetKt.SelectFormatBottomSheet(this.format, this.items, this.isVisible, this.onDismiss, this.onSelect, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), this.$changed1);
        return Unit.INSTANCE;
    }
}
