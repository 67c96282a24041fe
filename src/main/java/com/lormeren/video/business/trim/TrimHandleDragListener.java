/*
 * Drag handler that moves the whole trim selection by a drag delta, but only while isDragging is
 * true. Both handle offsets shift by the same amount within the bounds held in minOffset and
 * maxOffset. When either edge hits a bound, the stored selection width is restored. The new
 * offsets are then turned into 0..1 fractions and reported through the Function2 held in
 * onRangeChange. Every input is read from shared MutableState when the drag arrives, so callers
 * change behaviour by updating those states.
 */
package com.lormeren.video.business.trim;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;

public final class TrimHandleDragListener implements Function1 {
    public final MutableState endFraction;
    public final MutableState startFraction;
    public final float minGapFraction;
    public final MutableState startOffset;
    public final MutableState endOffset;
    public final MutableState onRangeChange;
    public final MutableState isDragging;
    public final MutableState maxOffset;
    public final MutableState minOffset;

    public TrimHandleDragListener(MutableState endFraction, MutableState startFraction, float minGapFraction, MutableState startOffset,
                                  MutableState endOffset, MutableState onRangeChange, MutableState isDragging, MutableState maxOffset, MutableState minOffset) {
        this.endFraction = endFraction;
        this.startFraction = startFraction;
        this.minGapFraction = minGapFraction;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.onRangeChange = onRangeChange;
        this.isDragging = isDragging;
        this.maxOffset = maxOffset;
        this.minOffset = minOffset;
    }

    @Override
    public final Object invoke(Object arg1) {
        float dragAmount = (Float) arg1;
        // When no drag is active the delta is dropped and no state changes.
        if ((Boolean) isDragging.getValue()) {
            float maxValue = ((Number) maxOffset.getValue()).floatValue();
            float trackRange = maxValue - ((Number) minOffset.getValue()).floatValue();
            float end = ((Number) endFraction.getValue()).floatValue();
            // width kept between both handles while the whole selection is dragged
            float gap = RangesKt.coerceAtMost(Math.max((end - ((Number) startFraction.getValue()).floatValue()) * trackRange,
                    minGapFraction * trackRange), trackRange);
            // Example of the gap: a track from 0 to 300, fractions 0.2 and 0.5 and minGapFraction
            // 0.1 give max(90, 30) = 90, never more than 300. Each offset is clamped on its own,
            // so a bound squeezes the selection until the checks below rebuild it.
            startOffset.setValue(RangesKt.coerceIn(((Number) startOffset.getValue()).floatValue() + dragAmount,
                    ((Number) minOffset.getValue()).floatValue(), ((Number) maxOffset.getValue()).floatValue()));
            endOffset.setValue(RangesKt.coerceIn(((Number) endOffset.getValue()).floatValue() + dragAmount,
                    ((Number) minOffset.getValue()).floatValue(), ((Number) maxOffset.getValue()).floatValue()));
            // Example with gap 90: start 10, end 100 and delta -30 clamp the start to 0, and the
            // end becomes 0 + 90 = 90 instead of 70.
            if (((Number) startOffset.getValue()).floatValue() <= ((Number) minOffset.getValue()).floatValue()) {
                endOffset.setValue(((Number) minOffset.getValue()).floatValue() + gap);
            }
            // This check runs after the start check, so when the end reaches maxOffset the start
            // is set to maxOffset minus gap, and it wins if both checks apply.
            if (((Number) endOffset.getValue()).floatValue() >= ((Number) maxOffset.getValue()).floatValue()) {
                startOffset.setValue(((Number) maxOffset.getValue()).floatValue() - gap);
            }
            // scaleToRange gets the offset bounds, the offset and the target range 0..1. The new
            // start is then capped at the previous end fraction, and the new end is floored at the
            // previous start fraction.
            float normalizedStart = RangesKt.coerceIn(VideoTrimViewKt.scaleToRange(((Number) minOffset.getValue()).floatValue(),
                    ((Number) maxOffset.getValue()).floatValue(), ((Number) startOffset.getValue()).floatValue(), 0.0F, 1.0F), 0.0F,
                    ((Number) endFraction.getValue()).floatValue());
            float normalizedEnd = RangesKt.coerceIn(VideoTrimViewKt.scaleToRange(((Number) minOffset.getValue()).floatValue(),
                    ((Number) maxOffset.getValue()).floatValue(), ((Number) endOffset.getValue()).floatValue(), 0.0F, 1.0F),
                    ((Number) startFraction.getValue()).floatValue(), 1.0F);
            ((Function2) onRangeChange.getValue()).invoke(normalizedStart, normalizedEnd);
        }
        return Unit.INSTANCE;
    }
}
