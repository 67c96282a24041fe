package com.lormeren.video.business.enhance.guide;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that renders the guide arrow icon.
 */
public final class GuideHeaderComposable implements Function2 {
    public final Modifier modifier;

    public GuideHeaderComposable(Modifier modifier, int unused) {
        this.modifier = modifier;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // Only the modifier is forwarded. p2 and the constructor's int are ignored, and RecomposeScopeImplKt.updateChangedFlags(1)
        // is passed.
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        EnhanceGuideComposablesKt.ArrowIcon(this.modifier, composer, changed);
        return Unit.INSTANCE;
    }
}
