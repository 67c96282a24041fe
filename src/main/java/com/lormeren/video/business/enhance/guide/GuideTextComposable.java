package com.lormeren.video.business.enhance.guide;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that renders a guide image with its text.
 */
public final class GuideTextComposable implements Function2 {
    public final Modifier icon;
    public final String text;
    public final Function1 onClick;

    public GuideTextComposable(Modifier icon, String text, Function1 onClick, int unused) {
        this.icon = icon;
        this.text = text;
        this.onClick = onClick;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // Unlike its sibling renderers, this one passes RecomposeScopeImplKt.updateChangedFlags(385) rather than RecomposeScopeImplKt.updateChangedFlags(1). p2 and
        // the constructor's int are ignored.
        int changed = RecomposeScopeImplKt.updateChangedFlags(385);
        EnhanceGuideComposablesKt.GuideImage(this.icon, this.text, this.onClick, composer, changed);
        return Unit.INSTANCE;
    }
}
