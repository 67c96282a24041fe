/*
 * Holds the touch-gesture state and listener lists for a container. The constructor reads the slop
 * and fling limits from the platform ViewConfiguration. addListener sorts each node into one of
 * seven typed lists by its runtime type. The companion supplies the platform timeouts and the
 * angle and distance helpers. All state fields are public and mutable, and LongPressRunnable
 * shares them: it reads downEvent and longPressListeners.
 */
package com.nordadex.pixcontainer

import android.content.Context
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import java.util.LinkedList
import kotlin.math.pow
import kotlin.math.sqrt

class TouchGestureDetector(context: Context) {

    /**
     * Bound to the main looper, so any work posted through it runs on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Fling limits in pixels per second, scaled for the device density by ViewConfiguration.
     */
    val minFlingVelocity: Int
    val maxFlingVelocity: Int

    var velocityTracker: VelocityTracker? = null

    var downX: Float = 0f
    var downY: Float = 0f
    var isDragging:Boolean = false

    var isScaling:Boolean = false

    var lastX: Float = 0f
    var lastY: Float = 0f

    /**
     * The event that began the current gesture; LongPressRunnable treats null as no gesture in
     * progress.
     */
    var downEvent: MotionEvent? = null
    var previousUpEvent: MotionEvent? = null
    var isDoubleTapPending: Boolean = false

    var currentPressure: Float = 0f

    var currentScale: Float = 0f

    var isTwoFinger = false

    // Touch state the container keeps between events: whether a finger is down, whether the
    // gesture never left the tap region, whether it may still end in a fling, the span between
    // the first two fingers at the previous move, and those two fingers' last positions.
    var isTouching = false

    var alwaysInTapRegion = false

    var canFling = false

    var previousSpan: Float = 0f

    val lastPointer0: PointF = PointF()

    val lastPointer1: PointF = PointF()

    /**
     * Stored squared: a slop of 8 px gives 64.
     */
    val touchSlopSquare: Int

    val longPressTimeout: Int = LONG_PRESS_TIMEOUT

    val focusPoint: PointF = PointF()

    val startFocus: PointF = PointF()

    val lastFocus: PointF = PointF()

    /**
     * Built with this detector so that, when run, it can read downEvent and longPressListeners.
     */
    val longPressRunnable: LongPressRunnable = LongPressRunnable(this)

    val multiTouchListeners:LinkedList<MultiTouchListener> = LinkedList()

    val longPressListeners:LinkedList<StickerNode> = LinkedList()

    val moveListeners:LinkedList<ImageNode> = LinkedList()

    val scaleListeners:LinkedList<ScaleListener> = LinkedList()

    val rotateListeners:LinkedList<OverlayNode> = LinkedList()

    val doubleTapListeners:LinkedList<DoubleTapListener> = LinkedList()

    val tapListeners:LinkedList<TapListener> = LinkedList()

    init {
        val configuration = ViewConfiguration.get(context)
        val touchSlop = configuration.scaledTouchSlop
        val doubleTapTouchSlop = configuration.scaledTouchSlop
        val doubleTapSlop = configuration.scaledDoubleTapSlop
        minFlingVelocity = configuration.scaledMinimumFlingVelocity
        maxFlingVelocity = configuration.scaledMaximumFlingVelocity
        touchSlopSquare = touchSlop * touchSlop
    }

    /**
     * Types are checked in this fixed order, and only the first match is used, so a node lands in
     * at most one list. A MultiTouchListener that is also another listener type goes only to
     * multiTouchListeners. A node that matches none of the types is silently dropped. Adding the
     * same node twice stores it twice.
     */
    fun addListener(listener: ContainerNode){
        if (listener is MultiTouchListener){
            multiTouchListeners.add(listener)
        } else if (listener is StickerNode){
            longPressListeners.add(listener)
        } else if (listener is ImageNode){
            moveListeners.add(listener)
        } else if (listener is ScaleListener){
            scaleListeners.add(listener)
        } else if (listener is OverlayNode){
            rotateListeners.add(listener)
        } else if (listener is DoubleTapListener){
            doubleTapListeners.add(listener)
        } else if (listener is TapListener){
            tapListeners.add(listener)
        }
    }

    /**
     * Goes through the same type dispatch; a MultiTouchListener always matches the first branch.
     */
    fun addMultiTouchListener(listener: MultiTouchListener) {
        addListener(listener)
    }

    companion object {
        val LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout()
        private val TAP_TIMEOUT = ViewConfiguration.getTapTimeout()
        private val DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout()

        /**
         * Returns the direction from point 1 to point 2 in degrees, with 0 pointing up (negative y
         * on screen) and angles growing clockwise, in the range -180 to 180. For example, (0,0) to
         * (1,0) gives 90, to (-1,0) gives -90, to (1,1) gives 135, and straight down to (0,1)
         * gives -180.
         */
        fun angleBetween(x1: Float, y1: Float, x2: Float, y2: Float): Float {
            val dx = (x2 - x1)
            val dy = (y2 - y1)
            // asin of dx over the hypotenuse yields only -90 to 90. The sign of dy decides below
            // whether to reflect the value into the lower half.
            val angle =
                (Math.asin((dx / sqrt(dy.toDouble() * dy + dx * dx))) * 180 / Math.PI).toFloat()

            // When both points coincide, 0/0 makes asin return NaN, which is reported as 0.
            return if (angle.isNaN()) {
                0f
            } else {

                if (dx >= 0 && dy <= 0) {
                    // 第一象限
                    angle
                } else if (dx <= 0 && dy <= 0) {
                    // 第二象限

                    angle
                } else if (dx <= 0 && dy >= 0) {
                    // 第三象限
                    -180 - angle
                } else if (dx >= 0 && dy >= 0) {
                    // 第四象限
                    180 - angle
                } else {
                    0f
                }
            }
        }

        /**
         * Euclidean distance; for example, (0,0) to (3,4) gives 5.
         */
        fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
            return sqrt(((x2 - x1).toDouble().pow(2.0) + (y2 - y1).toDouble().pow(2.0))).toFloat()
        }
    }
}
