package com.lormeren.video.business.enhance.guide;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that renders one selector item of the enhance type selector.
 */
public final class EnhanceTypeItemComposable implements Function2 {
    public final Modifier modifier;
    public final EnhanceType type;
    public final boolean selected;
    public final Function0 onClick;

    public EnhanceTypeItemComposable(Modifier modifier, EnhanceType type, boolean selected, Function0 onClick, int unused) {
        this.modifier = modifier;
        this.type = type;
        this.selected = selected;
        this.onClick = onClick;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // type and selected are fixed at construction, so showing a different selection needs a
        // new instance. p2 and the constructor's int are ignored, and RecomposeScopeImplKt.updateChangedFlags(1) is passed.
        EnhanceSelectorViewKt.SelectorItem(this.modifier, this.type, this.selected, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
