package com.lormeren.video.business.trim

/**
 * Encapsulates the end logic for right thumb dragging.
 */
internal class RightDragEnd(
    private val onTrimRangeChangedEnd: (Boolean) -> Unit,
) {
    operator fun invoke() {
        // false marks the right thumb, matching RightDragStart.
        onTrimRangeChangedEnd(false)
    }
}
