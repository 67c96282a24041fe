/*
 * Turns horizontal drags on the left trim handle into new trim start times. It reports drag start
 * and end through one callback and each new range through another. The pixel offset is summed from
 * the start of the gesture and converted against the start time captured then, so the caller must
 * keep both mutable states alive for the whole drag.
 */
package com.lormeren.video.business.ralmevel

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun dragLeftTrimHandle(
    pointerInputScope: PointerInputScope,
    onTrimHandleDragStateChanged: State<(Boolean) -> Unit>,
    trimStartState: State<Long>,
    leftDragBaseMs: MutableState<Long>,
    leftDragAccumPx: MutableState<Float>,
    pxPerSecondPxState: State<Float>,
    trimEndState: State<Long>,
    onChangeState: State<(Long, Long) -> Unit>,
) {
    // Example: a base of 5000 ms and 120 px accumulated at 60 px per second gives 2000 ms, so 7000
    // ms, which is clamped to 5900 ms when the trim end is 6000 ms. The zero floor on maxStart
    // keeps the coerceIn range valid.
    pointerInputScope.detectDragGestures(
            onDragStart = {
                onTrimHandleDragStateChanged.value.invoke(true)
                leftDragBaseMs.value = trimStartState.value
                leftDragAccumPx.value = 0f
            },
            onDragEnd = { onTrimHandleDragStateChanged.value.invoke(false) },
            onDragCancel = { onTrimHandleDragStateChanged.value.invoke(false) },
            onDrag = { change, dragAmount ->
                change.consume()
                leftDragAccumPx.value += dragAmount.x
                val px = pxPerSecondPxState.value
                if (px <= 0f) return@detectDragGestures
                val deltaMs = (leftDragAccumPx.value / px * 1000f).toLong()
                // Keep at least 100 ms between the trim start and the trim end
                val maxStart = (trimEndState.value - 100L).coerceAtLeast(0L)
                val newStart = (leftDragBaseMs.value + deltaMs).coerceIn(0L, maxStart)
                onChangeState.value.invoke(newStart, trimEndState.value)
            },
        )
}
