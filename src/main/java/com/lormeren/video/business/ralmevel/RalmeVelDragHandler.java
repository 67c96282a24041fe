/*
 * Handles one transform-gesture step of zoom, pan and rotation. While the locked state is false,
 * it signals onDragStart, rescales the zoom state and turns horizontal pan into a new clamped
 * position reported through the callback held in onPositionChange. All inputs are MutableState
 * holders read at each step, so the handler uses whatever values and callback they hold at that
 * moment.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;

import com.lormeren.video.composable.ComposeJvm;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.ranges.RangesKt;

public final class RalmeVelDragHandler implements Function3 {
    public final MutableState $isLocked;
    public final Function0 $onDragStart;
    public final MutableState $timeScale;
    public final MutableState $positionMs;
    public final MutableState $minPositionMs;
    public final MutableState $maxPositionMs;
    public final MutableState $onPositionChange;
    public final MutableState $zoom;

    public RalmeVelDragHandler(MutableState isLocked, Function0 onDragStart, MutableState timeScale, MutableState positionMs, MutableState minPositionMs, MutableState maxPositionMs, MutableState onPositionChange, MutableState zoom) {
        this.$isLocked = isLocked;
        this.$onDragStart = onDragStart;
        this.$timeScale = timeScale;
        this.$positionMs = positionMs;
        this.$minPositionMs = minPositionMs;
        this.$maxPositionMs = maxPositionMs;
        this.$onPositionChange = onPositionChange;
        this.$zoom = zoom;
    }

    @Override
    public final Object invoke(Object zoomArg, Object panArg, Object rotationArg) {
        float zoomChange = ((Float) zoomArg).floatValue();
        Offset pan = (Offset) panArg;
        rotationArg = ((Float) rotationArg).floatValue();
        // A locked state returns before onDragStart, so no callback fires and neither zoom nor
        // position changes.
        if (((Boolean) $isLocked.getValue()).booleanValue()) {
            return Unit.INSTANCE;
        }
        $onDragStart.invoke();
        // Applies a finite, positive zoom factor other than 1 to the zoom level.
        if (Math.abs(zoomChange) <= Float.MAX_VALUE && zoomChange > 0.0f && zoomChange != 1.0f) {
            MutableState mutableState = $zoom;
            float minZoom = 250.0f;
            float maxZoom = 8000.0f;
            // Zoom is divided by the factor, so a factor of 2 halves it: 1000 / 2 = 500, while
            // 1000 / 0.1 = 10000 is clamped to 8000.
            mutableState.setValue(Float.valueOf(RangesKt.coerceIn(((Number) this.$zoom.getValue()).floatValue() / zoomChange, minZoom, maxZoom)));
        }
        // When the pan's x is 0, no position is reported.
        if (ComposeJvm.offsetX(pan) == 0.0f) {
            return Unit.INSTANCE;
        } else {
            // Converts the pan offset into a time shift and reports the clamped position.
            float positionMs = ComposeJvm.offsetX(pan);
            float timeScale = ((Number) this.$timeScale.getValue()).floatValue();
            Function1 value = (Function1) this.$onPositionChange.getValue();
            // A pan x of 50 at a time scale of 100 moves 50 / 100 * 1000 = 500, so a position of
            // 2000 becomes 1500 before clamping. The long cast drops any fraction toward zero, and
            // coerceIn throws IllegalArgumentException if the minimum state exceeds the maximum.
            Long positionMs2 = Long.valueOf(RangesKt.coerceIn(((Number) $positionMs.getValue()).longValue() - ((long) (positionMs / timeScale * 1000.0f)), ((Number) this.$minPositionMs.getValue()).longValue(), ((Number) this.$maxPositionMs.getValue()).longValue()));
            value.invoke(positionMs2);
            return Unit.INSTANCE;
        }
    }
}
