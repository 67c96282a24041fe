/*
 * Turns drags over a seek track into playback positions. Each move clamps the pointer's x to the
 * track width and reports the matching proportional time. A shared flag marks dragging, and both
 * end and cancel report that seeking finished.
 */
package com.lormeren.video.business.rmbg

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun RemoveBgSeekDrag(
    pointerScope: PointerInputScope,
    enabled: Boolean,
    trackWidthPx: MutableState<Int>,
    dragging: MutableState<Boolean>,
    onSeekFinished: () -> Unit,
    onSeekChange: (Long) -> Unit,
    videoDuration: Long,
) {
    // These checks run once, before listening starts: if this call returns here, it detects no
    // gestures at all.
    if (!enabled) return
    // An unmeasured track is rejected because a zero width would divide by zero when turning x
    // into a fraction.
    if (trackWidthPx.value <= 0) return

    // Example: width 400 px, x 100, duration 60000 gives fraction 0.25 and position 15000.
    // Positions beyond either edge clamp to 0 or the full duration.
    pointerScope.detectDragGestures(
        onDragStart = {
            dragging.value = true
        },
        onDragEnd = {
            dragging.value = false
            onSeekFinished()
        },
        onDragCancel = {
            dragging.value = false
            onSeekFinished()
        },
        onDrag = { change, _ ->
            change.consume()
            val w = trackWidthPx.value.toFloat()
            val x = change.position.x.coerceIn(0f, w)
            val fraction = x / w
            val newPos = (fraction * videoDuration).toLong()
            onSeekChange(newPos)
        }
    )
}
