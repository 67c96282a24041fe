/*
 * Wraps one click callback so that guideActionButton in EnhanceGuideComposables can be drawn again
 * on any Composer passed to invoke.
 */
package com.lormeren.video.business.enhance.guide;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Draws guideActionButton with the captured onClick. It always passes flags RecomposeScopeImplKt.updateChangedFlags(1).
 */
public final class GuideBackLambda implements Function2 {
    public final Function0 onClick;

    /**
     * The second constructor argument is ignored, and the callback is stored without checks.
     */
    public GuideBackLambda(Function0 function0, int i) {
        this.onClick = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        EnhanceGuideComposables.guideActionButton(this.onClick, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
