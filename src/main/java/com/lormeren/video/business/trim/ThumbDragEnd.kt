package com.lormeren.video.business.trim

import androidx.compose.runtime.State

/**
 * Encapsulates the end logic for thumb dragging.
 */
internal class ThumbDragEnd(private val gestureEndAction: State<() -> Unit>) {
    operator fun invoke() {
        // The State is read at call time, so the latest action runs.
        gestureEndAction.value.invoke()
    }
}
