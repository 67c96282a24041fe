/*
 * Composable wrapper that renders BodyTunePreview. The incoming Integer is checked but not used;
 * updateChangedFlags(1) is passed in its place.
 */
package com.lormeren.video.business.bodytune;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BodyTunePreviewContent implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        BodyTuneScreenKt.BodyTunePreview((Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
