/*
 * Adapts one delta callback to Compose's DraggableState: both raw dispatch and coroutine drags
 * send pixel deltas to onDelta, and isDragging is observable state set true while a drag block
 * runs.
 */
package com.lormeren.video.business.trim

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import androidx.compose.foundation.gestures.DragScope
import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.coroutineScope

class SliderDraggableState(
    val onDelta: (Float) -> Unit
) : DraggableState {
    var isDragging: Boolean by mutableStateOf(false)
        private set

    private val dragScope = object : DragScope {
        override fun dragBy(pixels: Float) = onDelta(pixels)
    }

    /**
     * Lets only one drag block run at a time; a new drag of at least the running one's priority
     * cancels it.
     */
    private val dragMutex = MutatorMutex()

    override fun dispatchRawDelta(delta: Float) = onDelta(delta)

    /** Ends a drag that was reported without [drag], such as one driven by pointer events. */
    fun onDragStopped() {
        isDragging = false
    }

    override suspend fun drag(
        dragPriority: MutatePriority,
        block: suspend DragScope.() -> Unit
    ): Unit = coroutineScope {
        isDragging = true
        dragMutex.mutateWith(dragScope, dragPriority, block)
        isDragging = false
    }
}
