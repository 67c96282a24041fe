package com.nordadex.pixcontainer

import android.view.MotionEvent
import com.lormeren.video.startAppProcess
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A tap on the canvas of the eraser, cutout and magic screens reaches the tap listener that their
 * EditModeController registers (its onDoubleTap hands the up event to the current mode).
 */
@RunWith(RobolectricTestRunner::class)
class PECanvasContainerTest {

    @Test
    fun aTapReachesTheEditModesTapListener() {
        startAppProcess()
        val canvas = PECanvasContainer(RuntimeEnvironment.getApplication()) // the canvas the screens compose
        val ups = mutableListOf<Long>()
        canvas.pixGesture.addListener(object : DoubleTapListener() { // as EditModeController registers it
            override fun onDoubleTap(downEvent: MotionEvent, upEvent: MotionEvent) { ups += upEvent.eventTime }
        })
        canvas.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, 40f, 30f, 0))
        canvas.dispatchTouchEvent(MotionEvent.obtain(0L, 60L, MotionEvent.ACTION_UP, 40f, 30f, 0))
        assertEquals(listOf(60L), ups)
    }
}
