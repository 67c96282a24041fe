package com.lormeren.video.business.enhance.guide;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that renders the guide content with the captured callbacks.
 */
public final class AiRepairGuideContentComposable implements Function2 {
    public final Function0 onAction;
    public final Function1 onSelect;

    /**
     * Constructor order differs from field order: the int comes first and is ignored. onAction and
     * onSelect are forwarded with RecomposeScopeImplKt.updateChangedFlags(1).
     */
    public AiRepairGuideContentComposable(int unused, Function0 onAction, Function1 onSelect) {
        this.onAction = onAction;
        this.onSelect = onSelect;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        EnhanceGuideComposables.enhanceGuideContent(this.onAction, onSelect, composer, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
