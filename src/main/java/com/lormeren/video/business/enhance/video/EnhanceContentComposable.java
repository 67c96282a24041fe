/*
 * Compose content lambda that renders one AiRepairFunctionItem from a stored effect adjustment,
 * modifier and click callback.
 */
package com.lormeren.video.business.enhance.video;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class EnhanceContentComposable implements Function2 {
    public final EffectAdjustment effectAdjustment;
    public final androidx.compose.ui.Modifier modifier;
    /**
     * Forwarded unchanged as the item's third argument, its click callback.
     */
    public final Function0 onClick;

    public EnhanceContentComposable(EffectAdjustment effectAdjustment, androidx.compose.ui.Modifier modifier, Function0 function0, int flags) {
        this.effectAdjustment = effectAdjustment;
        this.modifier = modifier;
        this.onClick = function0;
    }

    @Override
    public final Object invoke(Object object, Object obj) {
        // The second argument must be a Number or the cast throws, but its value is not forwarded.
        Composer composer = (Composer) object;
        ((Number) obj).intValue();
        // The changed mask always comes from updateChangedFlags(1), independent of the caller's
        // int.
        int changed = RecomposeScopeImplKt.updateChangedFlags(1);
        AiRepairScreenKt.AiRepairFunctionItem(this.effectAdjustment, this.modifier, this.onClick, composer, changed);
        return Unit.INSTANCE;
    }
}
