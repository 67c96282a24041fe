/*
 * Reports press state per pointer gesture, reading the callback from State so the newest lambda
 * runs.
 */
package com.lormeren.video.business.eraser

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope

// 按下时回调 true，松开或取消时回调 false。
internal suspend fun PointerInputScope.awaitPressGesture(latestOnPress: State<(Boolean) -> Unit>) {
    awaitEachGesture {
        // A down already consumed elsewhere still counts as a press.
        awaitFirstDown(requireUnconsumed = false)
        latestOnPress.value(true)
        try {
            waitForUpOrCancellation()
        } finally {
            // finally also fires if the gesture coroutine is cancelled mid-press.
            latestOnPress.value(false)
        }
    }
}
