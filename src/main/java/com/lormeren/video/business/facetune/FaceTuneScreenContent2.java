/*
 * Draws FaceTuneScreenViewPreview with the composer it is given; it captures no state, so every
 * instance behaves the same.
 */
package com.lormeren.video.business.facetune;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FaceTuneScreenContent2 implements Function2 {

    public FaceTuneScreenContent2() {
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        ((Integer) changed).getClass();
        FaceTuneScreenViewKt.FaceTuneScreenViewPreview(composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
