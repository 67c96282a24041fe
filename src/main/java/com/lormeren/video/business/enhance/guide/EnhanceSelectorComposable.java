/*
 * Composable content with no stored values: invoke casts p1 to the Composer and draws the enhance
 * selector screen.
 */
package com.lormeren.video.business.enhance.guide;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda without captured values that renders the enhance selector screen.
 */
public final class EnhanceSelectorComposable implements Function2 {
    @Override
    public Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // p2 is ignored, so the flags passed on are always built from 1.
        EnhanceSelectorViewKt.EnhanceSelectorScreen(composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
