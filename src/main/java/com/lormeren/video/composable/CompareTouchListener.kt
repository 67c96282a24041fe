/*
 * Turns raw touch events on the compare icon into press-and-hold. A press sets the shared
 * isComparing state and calls onCompare(true), and release, cancel or outside touches reset both.
 */
package com.lormeren.video.composable

import android.view.MotionEvent
import androidx.compose.runtime.MutableState

internal class CompareTouchListener(
    private val onCompare: (Boolean) -> Unit,
    private val isComparing: MutableState<Boolean>
) : (MotionEvent) -> Boolean {
    override fun invoke(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                isComparing.value = true
                onCompare(true)
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_OUTSIDE -> {
                isComparing.value = false
                onCompare(false)
            }
        }
        // Every event is consumed, including moves, so the later events of the gesture keep
        // arriving here.
        return true
    }
}
