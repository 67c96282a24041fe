/*
 * Captures a facial area, an effect part and a content function, and on each invoke draws
 * FacialAreaPage with them in that order plus the given composer, returning Unit.
 */
package com.lormeren.video.business.facetune;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FaceTuneEffectPartContent implements Function2 {
    public final FacialArea $area;
    public final FacialEffectPart $effectPart;
    /**
     * Stored and forwarded without being called here, so it runs only if FacialAreaPage calls it.
     */
    public final Function2 $content;

    public FaceTuneEffectPartContent(FacialArea area, FacialEffectPart effectPart, Function2 content, int changedFlags) {
        this.$area = area;
        this.$effectPart = effectPart;
        this.$content = content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        ((Integer) changed).getClass();
        // The incoming changed value is only checked to be a non-null Integer. The forwarded flags
        // are always RecomposeScopeImplKt.updateChangedFlags(1).
        changed = RecomposeScopeImplKt.updateChangedFlags(1);
        FaceTuneScreenViewKt.FacialAreaPage(this.$area, this.$effectPart, this.$content, composer, (int) changed);
        return Unit.INSTANCE;
    }
}
