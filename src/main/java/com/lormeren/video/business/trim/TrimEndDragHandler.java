/*
 * Moves the end trim handle by a drag delta and reports the new end as a 0..1 fraction. The bounds
 * come from startState plus the two slop values, capped at 1f and mapped to track positions by
 * toTrackPosition. The handle is then either clamped to those bounds or pulled to a snap point
 * built from dragBase, dragOffset and scrollOffset, and dragListener.perform(0) fires on a snap.
 * After scaleToRange, the fraction goes to the Function2 held in onPositionChanged, with the
 * unchanged start value as the first argument.
 */
package com.lormeren.video.business.trim;

import feedback.SnapFeedback;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.ClosedFloatingPointRange;
import kotlin.ranges.RangesKt;

/**
 * 右侧手柄拖拽逻辑，拖过吸附位置时吸附到该位置。
 */
public final class TrimEndDragHandler implements Function1 {
    public final kotlin.ranges.ClosedFloatingPointRange trimRange;
    public final MutableState startState;
    /**
     * When added to startState, this gives the lowest fraction the end may take, and endTouchSlop
     * gives the highest; both sums are capped at 1f.
     */
    public final float startTouchSlop;
    public final float endTouchSlop;
    public final MutableState endPosition;
    public final MutableState dragOffsetState;
    public final State dragBaseState;
    public final float edgeThreshold;
    public final SnapFeedback dragListener;
    public final MutableState onPositionChanged;
    public final MutableState minBoundState;
    public final MutableState maxBoundState;
    public final MutableState scrollOffsetState;

    public TrimEndDragHandler(
            MutableState startState,
            float startTouchSlop,
            float endTouchSlop,
            MutableState endPosition,
            MutableState dragOffsetState,
            State dragBaseState,
            float edgeThreshold,
            SnapFeedback dragListener,
            MutableState onPositionChanged,
            MutableState minBoundState,
            MutableState maxBoundState,
            kotlin.ranges.ClosedFloatingPointRange trimRange,
            MutableState scrollOffsetState) {
        this.trimRange = trimRange;
        this.startState = startState;
        this.startTouchSlop = startTouchSlop;
        this.endTouchSlop = endTouchSlop;
        this.endPosition = endPosition;
        this.dragOffsetState = dragOffsetState;
        this.dragBaseState = dragBaseState;
        this.edgeThreshold = edgeThreshold;
        this.dragListener = dragListener;
        this.onPositionChanged = onPositionChanged;
        this.minBoundState = minBoundState;
        this.maxBoundState = maxBoundState;
        this.scrollOffsetState = scrollOffsetState;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        float floatValue = ((Number) obj).floatValue();
        float coerceAtMost = RangesKt.coerceAtMost(((Number) this.startState.getValue()).floatValue() + this.startTouchSlop, 1f);
        float coerceAtMost2 = RangesKt.coerceAtMost(((Number) this.startState.getValue()).floatValue() + this.endTouchSlop, 1f);
        float trackPosition = VideoTrimViewKt.toTrackPosition(this.trimRange, ((Number) this.minBoundState.getValue()).floatValue(), ((Number) this.maxBoundState.getValue()).floatValue(), coerceAtMost);
        float trackPosition2 = VideoTrimViewKt.toTrackPosition(this.trimRange, ((Number) this.minBoundState.getValue()).floatValue(), ((Number) this.maxBoundState.getValue()).floatValue(), coerceAtMost2);
        // The two track bounds must satisfy trackPosition <= trackPosition2, or coerceIn throws
        // IllegalArgumentException.
        float coerceIn = RangesKt.coerceIn(((Number) this.endPosition.getValue()).floatValue() + floatValue, trackPosition, trackPosition2);
        // scrollOffsetState is read through intValue, so a fractional scroll value is truncated
        // toward zero before it is added.
        float floatValue2 = ((Number) this.dragOffsetState.getValue()).floatValue() + ((Number) this.scrollOffsetState.getValue()).intValue();
        float floatValue3 = ((Number) this.dragBaseState.getValue()).floatValue() + floatValue2;
        // Example with an end of 100, a delta of 20, a threshold of 5 and wide bounds: coerceIn is
        // 120. A snap point at 110 passes both tests (110 > 105 and 110 <= 125), so the end jumps
        // to 110 with feedback. A snap point at 130 fails, and the end goes to 120.
        if (floatValue3 > ((Number) this.endPosition.getValue()).floatValue() + this.edgeThreshold && floatValue3 <= coerceIn + this.edgeThreshold) {
            this.endPosition.setValue(RangesKt.coerceIn(floatValue3, trackPosition, trackPosition2));
            this.dragListener.perform(0);
        } else if (floatValue3 < ((Number) this.endPosition.getValue()).floatValue() - this.edgeThreshold && floatValue3 >= coerceIn - this.edgeThreshold) {
            this.endPosition.setValue(RangesKt.coerceIn(floatValue3, trackPosition, trackPosition2));
            this.dragListener.perform(0);
        } else {
            this.endPosition.setValue(coerceIn);
        }
        // Reads endPosition after the write above. Math.max keeps the value at or above
        // trackPosition, and the final clamp uses the same capped fractions as the track bounds.
        float coerceIn2 = RangesKt.coerceIn(
                VideoTrimViewKt.scaleToRange(
                        ((Number) this.minBoundState.getValue()).floatValue(),
                        ((Number) this.maxBoundState.getValue()).floatValue(),
                        Math.max(((Number) this.endPosition.getValue()).floatValue(), trackPosition),
                        0f,
                        1f
                ),
                coerceAtMost,
                coerceAtMost2
        );
        ((Function2) this.onPositionChanged.getValue()).invoke(this.startState.getValue(), Float.valueOf(coerceIn2));
        return Unit.INSTANCE;
    }
}
