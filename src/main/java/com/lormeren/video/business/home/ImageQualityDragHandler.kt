/*
 * Pointer-input handler that tracks horizontal drags as a running pixel offset in dragPx, kept
 * between minus and plus maxDragPx.
 */
package com.lormeren.video.business.home

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope

private class ImageQualityDragHandler(
    private val maxDragPx: Float,
    private val dragPx: MutableFloatState
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        scope.detectHorizontalDragGestures { change, dragAmount ->
            change.consume()
            // E.g. with max 100, an offset of 90 and a drag of +25 gives 115, which is clamped to
            // 100. A negative maxDragPx makes coerceIn throw.
            val newOffset = (dragPx.floatValue + dragAmount)
                .coerceIn(-maxDragPx, maxDragPx)
            dragPx.floatValue = newOffset
        }
    }
}
