/*
 * Wraps a dismiss action as a touch handler that never consumes events.
 */
package com.lormeren.video.business.ralmevel

import android.view.MotionEvent

fun touchListener(onDismiss: () -> Unit): (MotionEvent) -> Boolean = { _: MotionEvent ->
    onDismiss()
    false // 返回false，让事件继续传递
}
