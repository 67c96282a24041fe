/*
 * Touch callback that stores the current time in milliseconds for every event and sets the active
 * flag to false.
 */
package com.lormeren.video.business.editor.cover

import android.view.MotionEvent
import androidx.compose.runtime.MutableState

class TapStateListener(
    private val lastTapTime: MutableState<Long>,
    private val tapActive: MutableState<Boolean>
) : (MotionEvent) -> Boolean {

    override fun invoke(p1: MotionEvent): Boolean {
        lastTapTime.value = System.currentTimeMillis()
        tapActive.value = false
        // Returning false reports the event as unhandled under the usual MotionEvent callback
        // contract, so other handlers can still get it.
        return false
    }
}
