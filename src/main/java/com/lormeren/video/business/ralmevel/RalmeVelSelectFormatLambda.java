/*
 * Re-runs DiscreteSliderTrack with the stored positions, selected value and selection callback,
 * using the Composer given to invoke.
 */
package com.lormeren.video.business.ralmevel;

import java.util.List;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RalmeVelSelectFormatLambda implements Function2 {
    public final List positions;
    /**
     * Typed as Object, so any value is accepted and passed on unchecked.
     */
    public final Object selected;
    public final Function1 onSelect;
    /**
     * The original call's flags; invoke forwards them with the lowest bit set, so 0 becomes 1.
     */
    public final int $changed;

    public RalmeVelSelectFormatLambda(List list, Object obj, Function1 function1, int i) {
        this.positions = list;
        this.selected = obj;
        this.onSelect = function1;
        this.$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        SelectFormatBottomSheetKt.DiscreteSliderTrack(this.positions, this.selected, this.onSelect, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1));
        return Unit.INSTANCE;
    }
}
