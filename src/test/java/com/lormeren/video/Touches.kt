package com.lormeren.video

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View

/** Drags one finger across this view from ([fromX], [fromY]) to ([toX], [toY]) in ten moves and lifts it, as a finger does. */
fun View.drag(fromX: Float, fromY: Float, toX: Float, toY: Float) {
    val down = SystemClock.uptimeMillis()
    fun send(action: Int, x: Float, y: Float, at: Long) =
        MotionEvent.obtain(down, at, action, x, y, 0).also { dispatchTouchEvent(it); it.recycle() }
    send(MotionEvent.ACTION_DOWN, fromX, fromY, down)
    for (i in 1..10) send(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, down + i * 16L)
    send(MotionEvent.ACTION_UP, toX, toY, down + 176L)
}

/** A brush stroke across the middle of this view, from three tenths of its width to seven tenths. */
fun View.strokeAcrossTheMiddle() = drag(width * 0.3f, height * 0.5f, width * 0.7f, height * 0.5f)
