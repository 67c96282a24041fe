/*
 * Binds one EffectAdjustment to a selection callback so it can be passed where a zero-argument
 * action is expected; invoking it calls onSelect with that adjustment and returns Unit.
 */
package com.lormeren.video.business.enhance.video;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class VideoEnhanceDelegatingAction implements Function0 {
    public final Function1<EffectAdjustment, Unit> onSelect;
    public final EffectAdjustment adjustment;

    @Override
    public final Object invoke() {
        this.onSelect.invoke(this.adjustment);
        return Unit.INSTANCE;
    }

    public VideoEnhanceDelegatingAction(Function1<? super EffectAdjustment, Unit> function1, EffectAdjustment adjustment) {
        // The unchecked cast narrows the wildcard type so the field can be invoked with an
        // EffectAdjustment.
        this.onSelect = (Function1<EffectAdjustment, Unit>) function1;
        this.adjustment = adjustment;
    }
}
