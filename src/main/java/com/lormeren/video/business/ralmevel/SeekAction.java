/*
 * Maps a requested timeline position to a seek inside a clip window, clamping it to the window and
 * making it relative to the window start.
 */
package com.lormeren.video.business.ralmevel;

import com.lormeren.video.business.editor.BaseEditStudioStateHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class SeekAction implements Function1 {
    public final /* synthetic */ long startTime;
    public final /* synthetic */ long endTime;
    public final /* synthetic */ BaseEditStudioStateHolder stateHolder;

    public /* synthetic */ SeekAction(long j, long j2, BaseEditStudioStateHolder baseEditStudioStateHolder) {
        this.startTime = j;
        this.endTime = j2;
        this.stateHolder = baseEditStudioStateHolder;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        long j = (Long) obj;
        // For start 1000 and end 5000, a request of 6000 clamps to 5000 and seeks to 4000.
        // coerceIn throws IllegalArgumentException if start exceeds end.
        long safePos = RangesKt.coerceIn(j, this.startTime, this.endTime) - this.startTime;
        this.stateHolder.seekTo(safePos);
        return Unit.INSTANCE;
    }
}
