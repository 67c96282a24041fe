package com.lormeren.video.business.enhance.guide;

import androidx.compose.runtime.f_2;
import androidx.compose.runtime.r0_2;
import androidx.compose.ui.h_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that renders a guide image with its text.
 */
public final class GuideTextComposable implements Function2 {
    public final h_2 icon;
    public final String text;
    public final Function1 onClick;

    public GuideTextComposable(h_2 icon, String text, Function1 onClick, int unused) {
        this.icon = icon;
        this.text = text;
        this.onClick = onClick;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        f_2 composer = (f_2) p1;
        // Unlike its sibling renderers, this one passes r0_2.a(385) rather than r0_2.a(1). p2 and
        // the constructor's int are ignored.
        int changed = r0_2.a(385);
        EnhanceGuideComposablesKt.GuideImage(this.icon, this.text, this.onClick, composer, changed);
        return Unit.INSTANCE;
    }
}
