package com.lormeren.video.business.enhance.guide;

import androidx.compose.runtime.f_2;
import androidx.compose.runtime.r0_2;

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
        f_2 composer = (f_2) p1;
        // The value passed is fixed at r0_2.a(1) whatever p2 holds, and the constructor's int
        // argument is not stored.
        int changed = r0_2.a(1);
        EnhanceGuideComposablesKt.GuideOptionList(this.option, this.onSelect, composer, changed);
        return Unit.INSTANCE;
    }
}
