/*
 * Mirrors the left trim handle for the trim end. Drags are summed in pixels from the gesture
 * start, converted to milliseconds at the current scale and added to the end time captured at drag
 * start. Each update reports the unchanged trim start with the new end, and the drag state is true
 * on start and false on end or cancel.
 */
package com.lormeren.video.business.ralmevel

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun dragRightTrimHandle(
    pointerInputScope: PointerInputScope,
    onTrimHandleDragStateChanged: State<(Boolean) -> Unit>,
    trimEndState: State<Long>,
    rightDragBaseMs: MutableState<Long>,
    rightDragAccumPx: MutableState<Float>,
    pxPerSecondPxState: State<Float>,
    trimStartState: State<Long>,
    durationState: State<Long>,
    onChangeState: State<(Long, Long) -> Unit>,
) {
    // The end stays between trim start plus 100 ms and the duration. Capping minEnd at the
    // duration keeps coerceIn from getting a lower bound above its upper one: a start of 9950 and
    // a duration of 10000 give a minEnd of 10000, so the end stays at 10000.
    pointerInputScope.detectDragGestures(
            onDragStart = {
                onTrimHandleDragStateChanged.value.invoke(true)
                rightDragBaseMs.value = trimEndState.value
                rightDragAccumPx.value = 0f
            },
            onDragEnd = { onTrimHandleDragStateChanged.value.invoke(false) },
            onDragCancel = { onTrimHandleDragStateChanged.value.invoke(false) },
            onDrag = { change, dragAmount ->
                change.consume()
                rightDragAccumPx.value += dragAmount.x
                val px = pxPerSecondPxState.value
                if (px <= 0f) return@detectDragGestures
                val deltaMs = (rightDragAccumPx.value / px * 1000f).toLong()
                // Keep at least 100 ms between the trim start and the trim end
                val minEnd =
                    (trimStartState.value + 100L).coerceAtMost(durationState.value)
                val newEnd =
                    (rightDragBaseMs.value + deltaMs).coerceIn(minEnd, durationState.value)
                onChangeState.value.invoke(trimStartState.value, newEnd)
            },
        )
}
