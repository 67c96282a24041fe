/*
 * Forwards a Boolean from the UI to the studio state holder's startMoveEnhanceTrimRange; the
 * argument must be a non-null Boolean or the cast or unboxing throws.
 */
package com.lormeren.video.business.ralmevel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RalmeVelMoveTrimAction implements Function1 {
    public final RalmeVelEditScreen screen;

    public RalmeVelMoveTrimAction(RalmeVelEditScreen screen) {
        this.screen = screen;
    }

    @Override
    public final Object invoke(Object object) {
        boolean bl = (Boolean)object;
        this.screen.getStudioStateHolder().startMoveEnhanceTrimRange(bl);
        return Unit.INSTANCE;
    }
}
