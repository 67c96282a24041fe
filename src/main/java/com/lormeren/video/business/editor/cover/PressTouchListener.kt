/*
 * Maps masked touch actions to a pressed flag, writing the state before onPressChanged so the
 * callback sees the new value. Cancel and outside count as a release.
 */
package com.lormeren.video.business.editor.cover

import android.view.MotionEvent
import androidx.compose.runtime.MutableState

/**
 * 按下/抬起时更新按压状态并回调的触摸监听。
 */
class PressTouchListener(
    val onPressChanged: (Boolean) -> Unit,
    val pressed: MutableState<Boolean>
) : (MotionEvent) -> Boolean {
    override fun invoke(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                pressed.value = true
                onPressChanged(true)
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_OUTSIDE -> {
                pressed.value = false
                onPressChanged(false)
            }
        }
        // Every event is consumed, including moves and other actions that change nothing.
        return true
    }
}
