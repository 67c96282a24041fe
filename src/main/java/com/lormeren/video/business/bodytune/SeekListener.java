/*
 * Passes each seek position to the screen's state holder.
 */
package com.lormeren.video.business.bodytune;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SeekListener implements Function1<Long, Unit> {

    public final BodyTuneScreen screen;

    public SeekListener(BodyTuneScreen screen) {
        this.screen = screen;
    }

    @Override
    public Unit invoke(Long position) {
        // Unboxing means a null position throws a NullPointerException before seekTo runs.
        screen.getStateHolder().seekTo(position.longValue());
        return Unit.INSTANCE;
    }
}
