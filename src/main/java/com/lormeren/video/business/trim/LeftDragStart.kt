package com.lormeren.video.business.trim

/**
 * Encapsulates the start logic for left thumb dragging.
 */
internal class LeftDragStart(private val onTrimRangeChangedStart: (Boolean) -> Unit) {
    operator fun invoke() {
        // true marks the left thumb; the right-thumb classes pass false.
        onTrimRangeChangedStart(true)
    }
}
