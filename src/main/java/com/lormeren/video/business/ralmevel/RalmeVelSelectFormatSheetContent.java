/*
 * Replays a DiscreteSlider call for Compose with the stored title, subtitle, positions, selected
 * value and two callbacks, in that order, plus the Composer from invoke.
 */
package com.lormeren.video.business.ralmevel;

import java.util.List;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RalmeVelSelectFormatSheetContent implements Function2 {
    public final String title;
    public final String subtitle;
    public final List positions;
    public final Object selected;
    public final Function1 onSelect;
    /**
     * onSelect and onDismiss are both one-argument callbacks, so the compiler cannot catch them
     * being swapped.
     */
    public final Function1 onDismiss;

    public RalmeVelSelectFormatSheetContent(String str, String str2, List list, Object obj, Function1 function1, Function1 function12, int i) {
        this.title = str;
        this.subtitle = str2;
        this.positions = list;
        this.selected = obj;
        this.onSelect = function1;
        this.onDismiss = function12;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The flags are the constant 24577 passed through updateChangedFlags, independent of
        // anything stored; a null Integer argument throws on unboxing.
        SelectFormatBottomSheetKt.DiscreteSlider(this.title, this.subtitle, this.positions, this.selected, this.onSelect, this.onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(24577));
        return Unit.INSTANCE;
    }
}
