/*
 * Moves the start trim handle by a drag delta and reports the new start as a 0..1 fraction. The
 * bounds come from startState minus the two slop values, floored at 0f and mapped to track
 * positions by toTrackPosition. The handle is either clamped to those bounds or pulled to a snap
 * point given by dragOffset minus dragBase, and dragListener.perform(0) fires on each snap. After
 * scaleToRange, the fraction goes to the Function2 held in onPositionChanged as the first
 * argument, with startState's value second.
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
 * 左侧手柄拖拽逻辑，拖过吸附位置时吸附到该位置。
 */
public final class TrimStartDragHandler implements Function1 {
    public final kotlin.ranges.ClosedFloatingPointRange trimRange;
    public final MutableState startState;
    public final float startTouchSlop;
    public final float endTouchSlop;
    public final MutableState startPosition;
    public final MutableState dragOffsetState;
    public final State dragBaseState;
    public final float edgeThreshold;
    public final SnapFeedback dragListener;
    public final MutableState onPositionChanged;
    public final MutableState minBoundState;
    public final MutableState maxBoundState;

    public TrimStartDragHandler(
            MutableState startState,
            float startTouchSlop,
            float endTouchSlop,
            MutableState startPosition,
            MutableState dragOffsetState,
            State dragBaseState,
            float edgeThreshold,
            SnapFeedback dragListener,
            MutableState onPositionChanged,
            MutableState minBoundState,
            MutableState maxBoundState,
            kotlin.ranges.ClosedFloatingPointRange trimRange) {
        this.trimRange = trimRange;
        this.startState = startState;
        this.startTouchSlop = startTouchSlop;
        this.endTouchSlop = endTouchSlop;
        this.startPosition = startPosition;
        this.dragOffsetState = dragOffsetState;
        this.dragBaseState = dragBaseState;
        this.edgeThreshold = edgeThreshold;
        this.dragListener = dragListener;
        this.onPositionChanged = onPositionChanged;
        this.minBoundState = minBoundState;
        this.maxBoundState = maxBoundState;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        float floatValue = ((Number) obj).floatValue();
        // Subtracting startTouchSlop gives the first clamp bound and subtracting endTouchSlop
        // gives the second, each floored at 0f. coerceIn needs the first bound not to exceed the
        // second, or it throws IllegalArgumentException.
        float coerceAtLeast = RangesKt.coerceAtLeast(((Number) this.startState.getValue()).floatValue() - this.startTouchSlop, 0f);
        float coerceAtLeast2 = RangesKt.coerceAtLeast(((Number) this.startState.getValue()).floatValue() - this.endTouchSlop, 0f);
        float trackPosition = VideoTrimViewKt.toTrackPosition(this.trimRange, ((Number) this.minBoundState.getValue()).floatValue(), ((Number) this.maxBoundState.getValue()).floatValue(), coerceAtLeast);
        float trackPosition2 = VideoTrimViewKt.toTrackPosition(this.trimRange, ((Number) this.minBoundState.getValue()).floatValue(), ((Number) this.maxBoundState.getValue()).floatValue(), coerceAtLeast2);
        float coerceIn = RangesKt.coerceIn(((Number) this.startPosition.getValue()).floatValue() + floatValue, trackPosition, trackPosition2);
        // Unlike the end handle, the snap point here uses no scroll offset: it is simply
        // dragOffset minus dragBase.
        float floatValue2 = ((Number) this.dragOffsetState.getValue()).floatValue() - ((Number) this.dragBaseState.getValue()).floatValue();
        // Example with a start of 50, a delta of -15, a threshold of 4 and wide bounds: coerceIn
        // is 35. A snap point at 40 fails this test but passes the next one (40 < 46 and 40 >=
        // 31), so the start jumps to 40 with feedback.
        if (floatValue2 > ((Number) this.startPosition.getValue()).floatValue() + this.edgeThreshold && floatValue2 <= coerceIn + this.edgeThreshold) {
            this.startPosition.setValue(RangesKt.coerceIn(floatValue2, trackPosition, trackPosition2));
            this.dragListener.perform(0);
        } else if (floatValue2 < ((Number) this.startPosition.getValue()).floatValue() - this.edgeThreshold && floatValue2 >= coerceIn - this.edgeThreshold) {
            this.startPosition.setValue(RangesKt.coerceIn(floatValue2, trackPosition, trackPosition2));
            this.dragListener.perform(0);
        } else {
            // With no snap point in reach, the plain clamped drag target is used and no feedback
            // fires.
            this.startPosition.setValue(coerceIn);
        }
        // Reads startPosition after the write above. Math.min keeps the value at or below
        // trackPosition2, and the result is clamped to the same floored fractions as the track
        // bounds.
        float coerceIn2 = RangesKt.coerceIn(VideoTrimViewKt.scaleToRange(
                ((Number) this.minBoundState.getValue()).floatValue(),
                ((Number) this.maxBoundState.getValue()).floatValue(),
                Math.min(((Number) this.startPosition.getValue()).floatValue(), trackPosition2),
                0f,
                1f
        ), coerceAtLeast, coerceAtLeast2);
        ((Function2) this.onPositionChanged.getValue()).invoke(Float.valueOf(coerceIn2), this.startState.getValue());
        return Unit.INSTANCE;
    }
}
