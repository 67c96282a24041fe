package com.lormeren.video.business.trim

/**
 * Encapsulates the start logic for right thumb dragging.
 */
internal class RightDragStart(
    private val onTrimRangeChangedStart: (Boolean) -> Unit,
) {
    operator fun invoke() {
        // false marks the right thumb; the left-thumb classes pass true.
        onTrimRangeChangedStart(false)
    }
}
