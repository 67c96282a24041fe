package com.lormeren.video.business.enhance.guide;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that renders the guide option list.
 */
public final class GuideOptionComposable implements Function2 {
    public final GuideOption option;
    public final Function1 onSelect;

    public GuideOptionComposable(GuideOption option, Function1 onSelect, int unused) {
        this.option = option;
        this.onSelect = onSelect;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // The value passed is fixed at RecomposeScopeImplKt.updateChangedFlags(1) whatever p2 holds, and the constructor's int
        // argument is not stored.
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        EnhanceGuideComposablesKt.GuideOptionList(this.option, this.onSelect, composer, changed);
        return Unit.INSTANCE;
    }
}
