package com.nordadex.pixcontainer

import android.view.MotionEvent

open class MultiTouchListener : ContainerNode() {
    var isStarted = false
    var isMoving = false
    var minPointerCount = 1
    var maxPointerCount = 1

    /** Begins on the first finger down instead of after the touch slop is passed. */
    var startOnDown = false

    /**
     * Inclusive at both ends; the default 1..1 accepts a single pointer only.
     */
    fun isWithinPointerRange(pointerCount:Int) : Boolean{
        val lowerCount = minPointerCount
        val upperCount = maxPointerCount
        return (pointerCount <= upperCount && lowerCount <= pointerCount)
    }

    open fun onMultiTouchBegin(startEvent: MotionEvent){
    }

    open fun onMultiTouchMove(startEvent: MotionEvent, moveEvent: MotionEvent, dx: Float, dy: Float){
    }

    open fun onMultiTouchEnd(startEvent: MotionEvent, endEvent: MotionEvent){
    }

    open fun onMultiTouchCancel(){
    }

    /** A cancelled gesture ends here, without onMultiTouchEnd. */
    override fun reset() {
        onMultiTouchCancel()
    }
}
