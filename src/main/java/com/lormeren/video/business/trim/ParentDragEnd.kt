package com.lormeren.video.business.trim

import androidx.compose.runtime.MutableState

/**
 * Encapsulates the end logic for dragging the entire trim area.
 */
internal class ParentDragEnd(
    private val onTrimRangeChangedEnd: (Boolean) -> Unit,
    private val isFullTrimDragEnable: MutableState<Boolean>,
) {
    operator fun invoke() {
        onTrimRangeChangedEnd(true)
        // Reset so the next drag must pass the position check in ParentDragStart again.
        isFullTrimDragEnable.value = false
    }
}
