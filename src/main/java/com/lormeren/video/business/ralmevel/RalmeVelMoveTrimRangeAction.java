/*
 * Takes two Long values and forwards them, in order, to moveEnhanceTrimRange on the edit screen's
 * studio state holder, then returns Unit.
 */
package com.lormeren.video.business.ralmevel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RalmeVelMoveTrimRangeAction implements Function2 {
    public final RalmeVelEditScreen screen;

    public RalmeVelMoveTrimRangeAction(RalmeVelEditScreen ralmeVelEditScreen) {
        this.screen = ralmeVelEditScreen;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Both arguments must be Long; a null or another boxed type throws before the state holder
        // is reached.
        long longValue = ((Long) obj).longValue();
        long longValue2 = ((Long) obj2).longValue();
        RalmeVelEditScreen.Companion companion = RalmeVelEditScreen.Companion;
        this.screen.getStudioStateHolder().moveEnhanceTrimRange(longValue, longValue2);
        return Unit.INSTANCE;
    }
}
