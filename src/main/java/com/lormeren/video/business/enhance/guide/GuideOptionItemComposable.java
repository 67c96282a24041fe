package com.lormeren.video.business.enhance.guide;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that renders a single guide option item.
 */
public final class GuideOptionItemComposable implements Function2 {
    public final GuideOption option;
    public final boolean selected;
    public final Modifier modifier;
    public final Function0 onClick;

    public GuideOptionItemComposable(GuideOption option, boolean selected, Modifier modifier, Function0 onClick, int unused) {
        this.option = option;
        this.selected = selected;
        this.modifier = modifier;
        this.onClick = onClick;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        // Arguments keep constructor order: option, selected, modifier, onClick, then composer and
        // RecomposeScopeImplKt.updateChangedFlags(1). selected is fixed when the lambda is built, so a changed selection needs a
        // new instance.
        EnhanceGuideComposablesKt.GuideOptionItem(this.option, this.selected, this.modifier, this.onClick, composer, changed);
        return Unit.INSTANCE;
    }
}
