/*
 * Triggers redo on the held screen's state holder and returns Unit.
 */
package com.lormeren.video.business.bodytune;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RedoAction implements Function0<Unit> {

    public final BodyTuneScreen screen;

    public RedoAction(BodyTuneScreen screen) {
        this.screen = screen;
    }

    @Override
    public Unit invoke() {
        screen.getStateHolder().redo();
        return Unit.INSTANCE;
    }
}
