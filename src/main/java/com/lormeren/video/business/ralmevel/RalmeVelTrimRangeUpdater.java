/*
 * Receives a start and end time and stores them as the edit state's trim range. It then trims the
 * current studio clip to the same range shifted into absolute time. Both arguments must be Long.
 */
package com.lormeren.video.business.ralmevel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RalmeVelTrimRangeUpdater implements Function2 {
    public final RalmeVelEditScreen screen;

    public RalmeVelTrimRangeUpdater(RalmeVelEditScreen screen) {
        this.screen = screen;
    }

    @Override
    public final Object invoke(Object d, Object d2) {
        long l = (Long) d;
        long l2 = (Long) d2;
        this.screen.getEditStateHolder().updateTrimRange(l, l2);
        // The segment start is read from the state after updateTrimRange. For example, a range of
        // 1000 to 3000 with segment start 5000 trims the clip to 6000 to 8000.
        RalmeVelEditUiState state = (RalmeVelEditUiState)this.screen.getEditStateHolder().getUiState().getValue();
        // Trim range is relative to the segment; the studio expects absolute times
        this.screen.getStudioStateHolder().trimCurrentClip(l += state.getSegmentStartMs(), l2 += state.getSegmentStartMs());
        return Unit.INSTANCE;
    }
}
