package com.lormeren.video.business.enhance.guide;

import androidx.compose.runtime.f_2;
import androidx.compose.runtime.r0_2;
import androidx.compose.ui.h_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that renders one selector item of the enhance type selector.
 */
public final class EnhanceTypeItemComposable implements Function2 {
    public final h_2 modifier;
    public final EnhanceType type;
    public final boolean selected;
    public final Function0 onClick;

    public EnhanceTypeItemComposable(h_2 modifier, EnhanceType type, boolean selected, Function0 onClick, int unused) {
        this.modifier = modifier;
        this.type = type;
        this.selected = selected;
        this.onClick = onClick;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        f_2 composer = (f_2) p1;
        // type and selected are fixed at construction, so showing a different selection needs a
        // new instance. p2 and the constructor's int are ignored, and r0_2.a(1) is passed.
        EnhanceSelectorViewKt.SelectorItem(this.modifier, this.type, this.selected, this.onClick, composer, r0_2.a(1));
        return Unit.INSTANCE;
    }
}
