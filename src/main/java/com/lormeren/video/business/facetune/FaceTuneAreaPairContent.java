/*
 * Holds a start area, an end area and an onChange callback, and when invoked with a composer draws
 * FacialAreaTab with them in that order, always returning Unit.
 */
package com.lormeren.video.business.facetune;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FaceTuneAreaPairContent implements Function2 {
    public final FacialArea $endArea;
    /**
     * Passed unchanged to FacialAreaTab; this object neither calls nor wraps it.
     */
    public final Function1 $onChange;
    public final FacialArea $startArea;

    public FaceTuneAreaPairContent(FacialArea startArea, FacialArea endArea, Function1 onChange, int changedFlags) {
        this.$startArea = startArea;
        this.$endArea = endArea;
        this.$onChange = onChange;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        // A first argument that is not a Composer throws ClassCastException here, before anything
        // is drawn.
        Composer composer = (Composer) composerArg;
        ((Integer) changed).getClass();
        // The caller's changed value must be a non-null Integer but is otherwise ignored. The
        // flags sent on are always RecomposeScopeImplKt.updateChangedFlags(1).
        changed = RecomposeScopeImplKt.updateChangedFlags(1);
        FaceTuneScreenViewKt.FacialAreaTab(this.$startArea, this.$endArea, this.$onChange, composer, (int) changed);
        return Unit.INSTANCE;
    }
}
