/*
 * Supplies the span between the values read by readEnd and readStart, multiplied by scale, and
 * recomputes it from the two states on every invoke.
 */
package com.lormeren.video.business.trim;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/**
 * 返回结束与起始位置之差按比例缩放后的值。
 */
public final class SpanScaleProvider implements Function0 {
    public final float scale;
    public final MutableState endState;
    public final MutableState startState;

    public SpanScaleProvider(float scale, MutableState endState, MutableState startState) {
        this.scale = scale;
        this.endState = endState;
        this.startState = startState;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        // Example: an end of 0.8, a start of 0.3 and a scale of 200 give 100. The result is
        // negative when start exceeds end.
        return Float.valueOf((VideoTrimViewKt.readEnd(this.endState) - VideoTrimViewKt.readStart(this.startState)) * this.scale);
    }
}
