/*
 * Turns raw touches into a press flag. ACTION_DOWN sets the shared state to true and reports true,
 * and ACTION_UP sets and reports false. Any other action leaves both unchanged.
 */
package com.lormeren.video.business.cutout.image

import android.view.MotionEvent
import androidx.compose.runtime.MutableState

class TouchPressHandler(
    val onPressed: (Boolean) -> Unit,
    val pressed: MutableState<Boolean>,
) : Function1<MotionEvent, Boolean> {
    override fun invoke(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                pressed.value = true
                onPressed.invoke(true)
            }

            MotionEvent.ACTION_UP -> {
                pressed.value = false
                onPressed.invoke(false)
            }
        }
        // Consuming every event keeps the gesture's later events, including the up, coming to this
        // handler.
        return true
    }
}
