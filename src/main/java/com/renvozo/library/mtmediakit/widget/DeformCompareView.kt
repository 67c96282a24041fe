/*
 * Fits a quad of corner points, stored as fractions of the view's width and height, to the
 * content's aspect ratio on layout, then moves it with a matrix that scales about the view center
 * and then translates. applyTransform rebuilds that matrix and maps the quad's pixel corners into
 * dstArray and the derived center into centerArray; the edge getters, animateToBounds and the
 * animator callbacks all read that shared state afterwards. animateToBounds animates the scale up
 * to a minimum and shifts the quad so its edges cover or re-center in the view, reporting begin
 * and end through the listener and the config callback. Touch events go to a TouchEventHelper
 * whose gesture holder wraps this view.
 */
package com.renvozo.library.mtmediakit.widget

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.FrameLayout
import app.widget.listeners.MoveGestureListener
import app.widget.listeners.TranslateAnimationListener
import app.widget.listeners.ZoomClampListener
import com.renvozo.library.mtmediakit.widget.constants.GestureAction
import app.analytics.Logger2
import kotlin.math.max

class DeformCompareView(context: Context) : FrameLayout(context, null, 0) {
    companion object {
        const val DEFAULT_MODE = 0

        /**
         * Converts the four fractional corners to pixels in the order top-left, top-right,
         * bottom-right, bottom-left, as x,y pairs; for example top-left (0.1, 0.2) in a 1000x500
         * view gives (100, 100). dst must have exactly eight slots, otherwise it throws.
         */
        @JvmStatic
        fun fillPixelQuad(
            dst: FloatArray,
            topLeft: PointF,
            topRight: PointF,
            bottomRight: PointF,
            bottomLeft: PointF,
            width: Int,
            height: Int
        ) {
            if (dst.size != 8) {
                throw RuntimeException("dst size is not valid")
            }
            dst[0] = topLeft.x * width
            dst[1] = topLeft.y * height

            dst[2] = topRight.x * width
            dst[3] = topRight.y * height

            dst[4] = bottomRight.x * width
            dst[5] = bottomRight.y * height

            dst[6] = bottomLeft.x * width
            dst[7] = bottomLeft.y * height
        }
    }

    /**
     * Corner and center points hold fractions of the view size, not pixels; onLayout overwrites
     * them whenever the layout changes.
     */
    data class DeformConfig(
        var contentWidth: Int,
        var contentHeight: Int,
        var topLeft: PointF,
        var topRight: PointF,
        var bottomRight: PointF,
        var bottomLeft: PointF,
        var center: PointF,
        var minScale: Float,
        var maxScale: Float,
        var callback: GestureCallback?
    )

    interface TransformListener {
        fun onTransform(action: GestureAction?, scale: Float, offsetX: Float, offsetY: Float)
    }

    interface GestureCallback {
        fun onGestureDown(action: GestureAction)
        fun onGestureUp(action: GestureAction)
        fun onGestureState(action: GestureAction)
    }

    /**
     * Android Matrix values: matrixArray[0] is read as the current scale and [2] and [5] as the x
     * and y translation.
     */
    val glViewMatrix: Matrix by lazy { Matrix() }
    val matrixArray: FloatArray by lazy { FloatArray(9) }
    private val paint: Paint by lazy {
        Paint().apply {
            color = Color.RED
            strokeWidth = 2f
            style = Paint.Style.STROKE
            isAntiAlias = true
        }
    }
    private val path: Path by lazy { Path() }
    /**
     * srcArray holds the quad's pixel corners before the matrix and dstArray holds them after it,
     * both in fillPixelQuad order.
     */
    val srcArray = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
    val dstArray = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
    /**
     * Center of the mapped quad, written by computeDeformedCorners.
     */
    val centerArray = floatArrayOf(0f, 0f)

    val clipMinScaleValue: Float = 1f //剪裁框最小为1f
    val videoViewScaleThresholdLeast = 0.1f
    val videoViewScaleThresholdMost = 100f
    var listener: TransformListener? = null
    var animatorDuration: Long = 300L
    var animationInterpolator: Interpolator = DecelerateInterpolator()
    @JvmField
    var currentScale: Float = 1.0f
    val leftTopAfterDeformation = PointF()
    val rightBottomAfterDeformation = PointF()
    val leftBottomAfterDeformation = PointF()
    val rightTopAfterDeformation = PointF()
    var config: DeformConfig? = null
    var enableTouch: Boolean = true
    var touchEventHelper: TouchEventHelper
    var currentAnimator: ValueAnimator? = null
    var debug: Boolean = false
    @JvmField
    var offsetX: Float  = 0f
    @JvmField
    var offsetY: Float  = 0f
    @JvmField
    var pivotX: Float  = 0f
    @JvmField
    var pivotY: Float  = 0f

    /**
     * These getters are only meaningful after mapPoints has filled dstArray; width uses
     * bottom-right x minus top-left x, which assumes the mapped quad stays axis-aligned.
     */
    val leftTopXAfterDeformation: Float
        get() = dstArray[0]
    val leftTopYAfterDeformation: Float
        get() = dstArray[1]
    val rightBottomXAfterDeformation: Float
        get() = dstArray[4]
    val rightBottomYAfterDeformation: Float
        get() = dstArray[5]
    val clipShowWidthInViewAfterDeformation: Float
        get() = rightBottomXAfterDeformation - leftTopXAfterDeformation
    val clipShowHeightInViewAfterDeformation: Float
        get() = rightBottomYAfterDeformation - leftTopYAfterDeformation


    /**
     * Must stay declared above the init block, because Kotlin runs property initializers and init
     * blocks in source order and init reads this value.
     */
    private val touchListener = CropViewHolder(this@DeformCompareView)

    init {
        touchEventHelper = TouchEventHelper(context).apply {
            gestureHolder = touchListener
        }
    }

    /**
     * Because && binds tighter than ||, this skips only when both axes have equal start and end,
     * or when there is no listener or config.
     */
    fun addTransformUpdateListener(
        anim: ValueAnimator,
        x1: Float,
        x2: Float,
        y1: Float,
        y2: Float
    ) {
        if (listener == null || config == null || x1 == x2 && y1 == y2) return
        anim.addUpdateListener(TranslateAnimationListener(this, x1, x2, y1, y2))
    }

    /**
     * The center uses the top-right x for width and the bottom-right y for height, so it is the
     * midpoint of the bounding box only for an axis-aligned rectangle.
     */
    fun computeDeformedCorners(corners: FloatArray, center: FloatArray) {
        val x0 = corners[0]
        val y0 = corners[1]
        val x1 = corners[2]
        val y1 = corners[3]
        val x2 = corners[4]
        val y2 = corners[5]
        val x3 = corners[6]
        val y3 = corners[7]
        val centerX = x0 + (x1 - x0) / 2f
        val centerY = y0 + (y2 - y0) / 2f
        center[0] = centerX
        center[1] = centerY

        leftTopAfterDeformation.set(x0, y0)
        rightTopAfterDeformation.set(x1, y1)
        rightBottomAfterDeformation.set(x2, y2)
        leftBottomAfterDeformation.set(x3, y3)
    }

    /**
     * Returns null without a config. The new animator replaces currentAnimator only after any
     * running one is cancelled, so the cancel never hits the animator just built.
     */
    fun createAnimator(duration: Long, vararg values: Float): ValueAnimator? {
        val config = config ?: return null
        val animator = ValueAnimator.ofFloat(*values).setDuration(duration)
        animator.addListener(object : AnimatorListenerAdapter() {
            // A cancelled ValueAnimator still reaches onAnimationEnd, so a cancelled animation
            // also reports END. The offset is the mapped center minus the untransformed center in
            // pixels.
            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                super.onAnimationEnd(animation, isReverse)
                val offsetX = centerArray[0] - config.center.x * width
                val offsetY = centerArray[1] - config.center.y * height
                val glViewScale = matrixArray[0]
                listener?.onTransform(GestureAction.END, glViewScale, offsetX, offsetY)
                config.callback?.onGestureState(GestureAction.END)
            }

            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                val offsetX = centerArray[0] - config.center.x * width
                val offsetY = centerArray[1] - config.center.y * height
                val glViewScale = matrixArray[0]
                listener?.onTransform(GestureAction.Begin, glViewScale, offsetX, offsetY)
                config.callback?.onGestureState(GestureAction.Begin)
            }
        })
        animator.addUpdateListener(MoveGestureListener(this, config))
        cancelCurrentAnimator()
        currentAnimator = animator
        return animator
    }

    /**
     * Debug only: outlines the untransformed quad in red, then the matrix-mapped quad. This
     * rewrites srcArray and dstArray from the current matrix and config.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (!debug) return
        val config = config ?: return
        path.reset()
        // paint src
        val topLeft = config.topLeft
        val topRight = config.topRight
        val bottomRight = config.bottomRight
        val bottomLeft = config.bottomLeft
        path.moveTo(topLeft.x * width, topLeft.y * height)
        path.lineTo(bottomLeft.x * width, bottomLeft.y * height)
        path.lineTo(bottomRight.x * width, bottomRight.y * height)
        path.lineTo(topRight.x * width, topRight.y * height)
        path.close()
        paint.color = Color.RED
        canvas.drawPath(path, paint)
        // paint 矫正后的点
        fillPixelQuad(
            srcArray,
            topLeft,
            topRight,
            bottomRight,
            bottomLeft,
            width,
            height
        )
        glViewMatrix.mapPoints(dstArray, srcArray)
        path.reset()
        path.moveTo(dstArray[0], dstArray[1])
        path.lineTo(dstArray[2], dstArray[3])
        path.lineTo(dstArray[4], dstArray[5])
        path.lineTo(dstArray[6], dstArray[7])
        path.close()
        paint.color = Color.YELLOW
        canvas.drawPath(path, paint)
        fillPixelQuad(
            srcArray,
            topLeft,
            topRight,
            bottomRight,
            bottomLeft,
            width,
            height
        )
        glViewMatrix.mapPoints(dstArray, srcArray)
        path.reset()
        path.moveTo(dstArray[0], dstArray[1])
        path.lineTo(dstArray[2], dstArray[3])
        path.lineTo(dstArray[4], dstArray[5])
        path.lineTo(dstArray[6], dstArray[7])
        path.close()
        paint.color = Color.BLUE
        canvas.drawPath(path, paint)
        // Invalidating at the end of every debug draw keeps the view redrawing on each frame while
        // debug is on.
        if (debug) {
            invalidate()
        }
    }

    /**
     * The reference is cleared only if the animator was running; a finished one stays in
     * currentAnimator until replaced.
     */
    fun cancelCurrentAnimator() {
        if (currentAnimator?.isRunning == true) {
            currentAnimator?.cancel()
            currentAnimator = null
        }
    }

    /**
     * Does nothing without a listener, so the matrix and mapped corners stay stale then. Example:
     * scale 2 in a 1000x500 view takes the pixel (250,125) to (0,0) about the center (500,250),
     * and an offset of (100,0) then moves it to (100,0).
     */
    fun applyTransform(scale: Float, offsetX: Float, offsetY: Float) {
        if (listener == null) return
        config ?: return
        glViewMatrix.reset()
        glViewMatrix.postScale(scale, scale, width / 2f, height / 2f)
        glViewMatrix.postTranslate(offsetX, offsetY)
        glViewMatrix.getValues(matrixArray)
        fillPixelQuad(
            srcArray,
            config!!.topLeft,
            config!!.topRight,
            config!!.bottomRight,
            config!!.bottomLeft,
            width,
            height
        )
        glViewMatrix.mapPoints(dstArray, srcArray)
        computeDeformedCorners(dstArray, centerArray)
    }

    /**
     * The scale and mapped corners come from the matrix as it is now, so applyTransform must have
     * run for the current gesture first.
     */
    fun animateToBounds() {
        val config = config ?: return
        cancelCurrentAnimator()
        val animator = createAnimator(animatorDuration, 0f, 1f) ?: return
        animator.interpolator = animationInterpolator
        val originalScale = matrixArray[0]
        currentScale = originalScale
        // Below the minimum scale, a ZoomClampListener is added to animate from originalScale
        // toward clipMinScaleValue.
        if (originalScale < clipMinScaleValue && listener != null && this.config != null) {
            animator.addUpdateListener(ZoomClampListener(this, originalScale, clipMinScaleValue))
        }
        val viewWidth = width
        val viewHeight = height
        fillPixelQuad(
            srcArray,
            config.topLeft,
            config.topRight,
            config.bottomRight,
            config.bottomLeft,
            width,
            height
        )
        glViewMatrix.mapPoints(dstArray, srcArray)
        val clipShowWidthInView = clipShowWidthInViewAfterDeformation
        val clipShowHeightInView = clipShowHeightInViewAfterDeformation
        computeDeformedCorners(dstArray, centerArray)
        val leftTopX = leftTopXAfterDeformation
        val leftTopY = leftTopYAfterDeformation
        // viewWidth / 2 is integer division, so a width of 1081 gives 540. dx and dy are how far
        // the quad's center sits from the view center.
        val dx = centerArray[0] - viewWidth / 2
        val dy = centerArray[1] - viewHeight / 2
        // The quad overflows the view on both axes, so each axis is snapped so that no gap shows
        // at an edge. Example with a 1000-pixel view and a 1200-pixel quad: left at 50 gives endDx
        // -50; left at -300 puts the right edge at 900, giving endDx 100; left at -100 puts the
        // right edge at 1100, giving 0.
        if (clipShowWidthInView > viewWidth.toFloat() && clipShowHeightInView > viewHeight.toFloat()) {
            // 左右边全飞入视野中
            val endDx =
                if (leftTopX > 0f) -leftTopX else max(viewWidth - (leftTopX + clipShowWidthInView), 0f)
            // 上下边全飞入视野中
            val endDy =
                if (leftTopY < 0f) max(
                    viewHeight - (leftTopY + clipShowHeightInView),
                    0f
                ) else -leftTopY
            addTransformUpdateListener(animator, dx, endDx + dx, dy, dy + endDy)
            animator.start()
            return
        }

        // A quad that fits on both axes animates back to zero offset, which is the centered
        // position. When only one axis overflows, that axis gets edge snapping and the other
        // returns to zero.
        if (clipShowWidthInView <= viewWidth.toFloat() && clipShowHeightInView <= viewHeight.toFloat()) {
            addTransformUpdateListener(animator, dx, 0f, dy, 0f)
        } else if (clipShowHeightInView <= viewHeight.toFloat()) {
            // 左右边全飞入视野中
            val endDx =
                if (leftTopX > 0f) -leftTopX else max(viewWidth - (leftTopX + clipShowWidthInView), 0f)
            addTransformUpdateListener(animator, dx, dx + endDx, dy, 0f)
        } else if (clipShowWidthInView <= viewWidth.toFloat()) {
            // 上下边全飞入视野中
            val endDy =
                if (leftTopY < 0f) max(
                    viewHeight - (leftTopY + clipShowHeightInView),
                    0f
                ) else -leftTopY
            addTransformUpdateListener(animator, dx, 0f, dy, dy + endDy)
        }
        animator.start()
    }

    /**
     * Stops a running animation so its update listeners no longer drive a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelCurrentAnimator()
    }

    /**
     * Runs only on a real layout change with a config and a non-zero size. It rebuilds the
     * centered, aspect-fitted quad and resets the transform to identity.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            val config = config ?: return
            if (width == 0 || height == 0) return
            val videoWidth = config.contentWidth
            val videoHeight = config.contentHeight
            val viewWidth = width
            val viewHeight = height
            // fit the content aspect ratio inside the view
            val ratio = videoWidth.toFloat() / videoHeight
            var clipWidth = viewWidth.toFloat()
            var clipHeight = viewHeight.toFloat()
            // Example: 1920x1080 content in a 1000x1000 view has a ratio of about 1.778, which is
            // above 1, so the height becomes 562.5 and the top-left fraction becomes (0, 0.21875).
            // A contentHeight of 0 makes the ratio infinite, which gives a clip height of 0.
            if (ratio > clipWidth / clipHeight) {
                clipHeight = clipWidth / ratio
            } else {
                clipWidth = clipHeight * ratio
            }

            Logger2.log("RepairCompareWrapView", "onLayout ($width,$height) clip:($clipWidth,$clipHeight)")

            val l = width / 2f - clipWidth / 2
            val t = height / 2f - clipHeight / 2
            val r = width / 2f + clipWidth / 2
            val b = height / 2f + clipHeight / 2
            config.topLeft.set(l / width, t / height)
            config.topRight.set(r / width, t / height)
            config.bottomLeft.set(l / width, b / height)
            config.bottomRight.set(r / width, b / height)
            // A box centered in the view always yields a center of (0.5, 0.5).
            val centerX = l + ((r - l) / 2f)
            val centerY = t + ((b - t) / 2f)
            config.center.set(centerX / width, centerY / height)
            glViewMatrix.reset()
            glViewMatrix.getValues(matrixArray)
            currentScale = 1f
            offsetX = 0f
            offsetY = 0f
            // After reset the matrix is identity, so these read scale 1 and offsets 0; the locals
            // shadow the offset fields that were zeroed just above.
            val scale = matrixArray[0]
            val offsetX = matrixArray[2]
            val offsetY = matrixArray[5]
            applyTransform(scale, offsetX, offsetY)
            // A null action tells the listener the transform came from layout, not from a gesture.
            listener?.onTransform(null, scale, offsetX, offsetY)
        }
    }

    /**
     * Touch falls back to FrameLayout's default handling when touch is disabled or there is no
     * config yet.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!enableTouch) return super.onTouchEvent(event)
        config ?: return super.onTouchEvent(event)
        return touchEventHelper.onTouch(this, event)
    }

    /**
     * Reattaches the same gesture holder, so a replacement helper still routes gestures to this
     * view.
     */
    fun setCustomTouchEventHelper(touchEventHelper: TouchEventHelper) {
        this.touchEventHelper = touchEventHelper.apply {
            gestureHolder = this@DeformCompareView.touchListener
        }
    }
}
