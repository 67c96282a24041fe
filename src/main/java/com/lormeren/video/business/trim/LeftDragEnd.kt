package com.lormeren.video.business.trim

/**
 * Encapsulates the end logic for left thumb dragging.
 */
internal class LeftDragEnd(private val onTrimRangeChangedEnd: (Boolean) -> Unit) {
    operator fun invoke() {
        // true marks the left thumb, matching LeftDragStart.
        onTrimRangeChangedEnd(true)
    }
}
