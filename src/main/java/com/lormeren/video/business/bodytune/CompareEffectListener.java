/*
 * Forwards each compare toggle to the screen's state holder as applyCompareEffect.
 */
package com.lormeren.video.business.bodytune;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CompareEffectListener implements Function1<Boolean, Unit> {

    public final BodyTuneScreen screen;

    public CompareEffectListener(BodyTuneScreen screen) {
        this.screen = screen;
    }

    @Override
    public Unit invoke(Boolean active) {
        // The Boolean is passed as it is, including null.
        screen.getStateHolder().applyCompareEffect(active);
        return Unit.INSTANCE;
    }
}
