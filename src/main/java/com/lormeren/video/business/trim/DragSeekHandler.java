/*
 * Turns a drag delta into a clamped offset and a seek position. The delta is added to the value in
 * startOffsetState and clamped to the min and max bound states. The result goes to the Function1
 * held in offsetState, and then a position from scaleToRange goes to the Function1 held in
 * seekCallbackState. Callbacks and bounds are read from state on every call, so a replaced lambda
 * takes effect on the next drag event.
 */
package com.lormeren.video.business.trim;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.ClosedFloatingPointRange;
import kotlin.ranges.RangesKt;

/**
 * 拖拽时回调限制在边界内的新偏移，再回调换算到裁剪区间的位置。
 */
public final class DragSeekHandler implements Function1 {
    public final MutableState offsetState;
    public final MutableState startOffsetState;
    public final MutableState minBoundState;
    public final MutableState maxBoundState;
    public final MutableState seekCallbackState;
    public final MutableState leftTrimState;
    public final MutableState rightTrimState;
    public final kotlin.ranges.ClosedFloatingPointRange trimRange;

    public DragSeekHandler(
            MutableState offsetState,
            MutableState startOffsetState,
            MutableState minBoundState,
            MutableState maxBoundState,
            MutableState seekCallbackState,
            MutableState leftTrimState,
            MutableState rightTrimState,
            kotlin.ranges.ClosedFloatingPointRange trimRange) {
        this.offsetState = offsetState;
        this.startOffsetState = startOffsetState;
        this.minBoundState = minBoundState;
        this.maxBoundState = maxBoundState;
        this.seekCallbackState = seekCallbackState;
        this.leftTrimState = leftTrimState;
        this.rightTrimState = rightTrimState;
        this.trimRange = trimRange;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        float floatValue = ((Number) obj).floatValue();
        Function1 function1 = (Function1) this.offsetState.getValue();
        // Example: a start offset of 40, a delta of 30 and bounds of 0..50 give 50. Kotlin's
        // coerceIn throws IllegalArgumentException when the min bound exceeds the max bound.
        float coerceIn = RangesKt.coerceIn(((Number) this.startOffsetState.getValue()).floatValue() + floatValue, ((Number) this.minBoundState.getValue()).floatValue(), ((Number) this.maxBoundState.getValue()).floatValue());
        function1.invoke(Float.valueOf(coerceIn));
        // The seek value is computed from startOffsetState rather than from coerceIn, so it
        // reflects the clamped offset only when the offset callback has written that state. The
        // trim range's start and end are passed to scaleToRange as its last two arguments.
        Function1 function12 = (Function1) this.seekCallbackState.getValue();
        // 重新读取偏移状态，上面的回调可能已更新它
        function12.invoke(Float.valueOf(VideoTrimViewKt.scaleToRange(
                ((Number) this.leftTrimState.getValue()).floatValue(),
                ((Number) this.rightTrimState.getValue()).floatValue(),
                ((Number) this.startOffsetState.getValue()).floatValue(),
                ((Number) this.trimRange.getStart()).floatValue(),
                ((Number) this.trimRange.getEndInclusive()).floatValue()
        )));
        return Unit.INSTANCE;
    }
}
