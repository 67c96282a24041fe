package com.lormeren.video.business.enhance.guide;

import androidx.compose.runtime.f_2;
import androidx.compose.runtime.r0_2;
import androidx.compose.ui.h_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that renders the guide arrow icon.
 */
public final class GuideHeaderComposable implements Function2 {
    public final h_2 modifier;

    public GuideHeaderComposable(h_2 modifier, int unused) {
        this.modifier = modifier;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        f_2 composer = (f_2) p1;
        // Only the modifier is forwarded. p2 and the constructor's int are ignored, and r0_2.a(1)
        // is passed.
        int changed = r0_2.a(1);
        EnhanceGuideComposablesKt.ArrowIcon(this.modifier, composer, changed);
        return Unit.INSTANCE;
    }
}
