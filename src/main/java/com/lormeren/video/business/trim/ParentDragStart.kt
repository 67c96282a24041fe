/*
 * Starts a whole-range drag by reporting a start with true, then allows the full trim window to
 * move only when the touch lies strictly between the two thumbs.
 */
package com.lormeren.video.business.trim

import androidx.compose.runtime.MutableState

/**
 * Encapsulates the start logic for dragging the entire trim area.
 */
internal class ParentDragStart(
    private val onTrimRangeChangedStart: (Boolean) -> Unit,
    private val thumbMinPx: MutableState<Float>,
    private val thumbMaxPx: MutableState<Float>,
    private val isFullTrimDragEnable: MutableState<Boolean>,
) {
    operator fun invoke(positionY: Float) {
        onTrimRangeChangedStart(true)
        // With thumbs at 100 and 300 px, a touch at 100 leaves this false, while 200 sets it true.
        isFullTrimDragEnable.value =
            positionY > thumbMinPx.value && positionY < thumbMaxPx.value
    }
}
