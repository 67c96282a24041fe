/*
 * Hosts a stack of sub-layers over a canvas and keeps one content matrix that every layer
 * receives; pinch, two-finger pan and a snap-back on each touch up all drive that matrix. The
 * canvas size is first fitted into the view bounds as canvasInitFrame. contentMatrix holds the
 * user's transform on top of that fit, and transformState holds the same transform in normalized
 * form so it can be rebuilt when padding changes. Gestures edit contentMatrix and call
 * updateContentTransform, which refreshes transformState and pushes the matrix to all layers.
 * onTouchEvent works directly on the state and listener lists held by pixGesture, and
 * attachEglProvider must run before the GL background setters that post to the provider's thread.
 */
package com.nordadex.pixcontainer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent
import android.view.VelocityTracker
import android.widget.FrameLayout
import com.nordadex.pixcontainer.shader.ShaderProgram
import com.nordadex.pixcontainer.sublayer.GLFrameLayout
import com.nordadex.pixcontainer.sublayer.GLSubLayer
import com.nordadex.pixcontainer.sublayer.PESubLayer
import com.nordadex.pixcontainer.utils.PEMatrix
import com.nordadex.pixcontainer.utils.PEPosition
import com.nordadex.pixcontainer.utils.mapRectToRect
import egl.EglProvider
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs

class PECanvasContainer(context: Context) : FrameLayout(context) {

    /**
     * Built on first use by attachEglProvider or one of the GL background setters;
     * attachEglProvider sets setUseSurfaceView(true) again before adding the layer.
     */
    private val imageLayer by lazy { GLSubLayer(context).apply { setUseSurfaceView(true) } }

    /**
     * A copy-on-write list, so the forEach passes below iterate a snapshot even if a layer is
     * added or removed while they run.
     */
    private val subLayers = CopyOnWriteArrayList<PESubLayer>()
    @JvmField val sublayers: List<PESubLayer> = subLayers // the same list, as the Java frame functions read it

    /**
     * Assigned only by attachEglProvider; setGLBackground and setGLBackgroundProgram read it, so
     * calling them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var eglProvider: EglProvider
        private set

    /**
     * Canvas size in canvas pixels; assigning it recomputes nothing, so updateCanvasInitFrame must
     * be called afterwards for the fit to change.
     */
    var canvasWidth  = 1

    var canvasHeight = 1


    /**
     * Checked only by ContentScaleListener and PanListener; the tap-up snap in
     * AdjustBoundsListener still runs while this is true.
     */
    var disableGesture: Boolean = false

    // 记录画布初始化矩阵
    val canvasInitMatrix = PEMatrix()

    /**
     * Normalized transform: anchor as a fraction of canvasInitFrame, translate as the anchor's
     * position as a fraction of containerBoundsWithPadding, rotate in degrees, ratio as displayed
     * width over fitted width. Written by updateContentTransform and read by
     * updateContainerBounds.
     */
    private val transformState = PEPosition()

    // 记录所有操作的矩阵
    val contentMatrix = PEMatrix()

    /**
     * Derives transformState from contentMatrix and then pushes contentMatrix to every layer; it
     * runs after each gesture step and on each animation frame.
     */
    fun updateContentTransform() {
        val state = transformState
        val src = canvasInitFrame
        val dst = containerBoundsWithPadding
        val matrix = contentMatrix

        val srcWidth = src.width()
        val srcHeight = src.height()

        // 执行锚点映射
        val mapPoints = FloatArray(2)
        mapPoints[0] = state.anchor.x * srcWidth + src.left
        mapPoints[1] = state.anchor.y * srcHeight + src.top
        // Maps the anchor through the user transform, so mapPoints now holds where that canvas
        // point sits in the view.
        matrix.matrix.mapPoints(mapPoints)
        // 归一化平移
        val translateX = (mapPoints[0] - dst.left) / dst.width()
        val translateY = (mapPoints[1] - dst.top) / dst.height()
        state.translate.x = translateX
        state.translate.y = translateY
        // 提取旋转
        state.rotate = matrix.rotation()
        // ratio compares the displayed width with the width that just fits the padded area; for a
        // source width of 1000, a fitted width of 800 and scaleX 1.2, ratio = 1.2 * 1000 / 800 =
        // 1.5.
        val actualScaleX = matrix.scaleX()
        val fitScale = src.mapRectToRect(dst).width()
        state.ratio = actualScaleX * src.width() / fitScale
        state.scale = matrix.scaleX()

        // Each layer gets the same matrix instance, not a copy made here.
        subLayers.forEach {
            it.applyMatrix(contentMatrix)
        }
    }

    // 画布初始化区域
    val canvasInitFrame = RectF()

    // 记录画布容器区域
    val containerBounds = RectF()

    // 画布容器区域减去padding
    val containerBoundsWithPadding = RectF()


    // 合法的画布获取占比
    var validCanvasBoundRatio = 1f

    // 画布padding
    private val canvasPadding = RectF()

    /**
     * Bottom padding of the canvas
     */
    var canvasPaddingBottom: Float
        set(value) {
            // Each padding setter recomputes the padded bounds and starts an animation at once, so
            // setting all four sides starts four animations in turn.
            canvasPadding.bottom = value
            updateContainerBounds()
        }
        get() = canvasPadding.bottom

    /**
     * Left padding of the canvas
     */
    var canvasPaddingLeft: Float
        set(value) {
            canvasPadding.left = value
            updateContainerBounds()
        }
        get() = canvasPadding.left

    /**
     * Right padding of the canvas
     */
    var canvasPaddingRight: Float
        set(value) {
            canvasPadding.right = value
            updateContainerBounds()
        }
        get() = canvasPadding.right

    /**
     * Top padding of the canvas
     */
    var canvasPaddingTop: Float
        set(value) {
            canvasPadding.top = value
            updateContainerBounds()
        }
        get() = canvasPadding.top

    /**
     * 更新画布初始化矩阵
     */
    fun updateCanvasInitFrame() {
        // 更新canvasInitMatrix
        if (canvasWidth == 0 || canvasHeight == 0 || containerBounds.isEmpty) return
        // Skipped while either canvas dimension is zero or the view has no size yet. Example: a
        // 1000 x 500 canvas in an 800 x 800 view scales by 0.8 and is centered, giving a frame
        // from (0, 200) to (800, 600).
        val initMatrix = Matrix()
        initMatrix.setRectToRect(
            RectF(0f, 0f, canvasWidth.toFloat(), canvasHeight.toFloat()),
            containerBounds,
            Matrix.ScaleToFit.CENTER
        )
        // matrixValues is refreshed next so it stays in step with the copied matrix.
        canvasInitMatrix.matrix.set(initMatrix)
        canvasInitMatrix.matrix.getValues(canvasInitMatrix.matrixValues)

        // 更新canvasInitFrame
        canvasInitFrame.set(RectF(0f, 0f, canvasWidth.toFloat(), canvasHeight.toFloat()))
        // mapRect replaces the canvas-sized rectangle with its fitted position in the view.
        canvasInitMatrix.matrix.mapRect(canvasInitFrame)

        // Only the frame is sent here; contentMatrix is rebuilt by the updateContainerBounds call
        // that follows in onSizeChanged.
        subLayers.forEach {
            it.onFrameChanged(canvasInitFrame)
        }
    }

    /**
     * 将屏幕坐标点映射到画布坐标点
     * @param point FloatArray    屏幕坐标，原地转换为画布坐标系坐标
     */
    fun mapPointsToContent(point:FloatArray) {
        // 映射contentMatrix
        contentMatrix.invert().matrix.mapPoints(point)
        // 映射到初始画布矩阵
        canvasInitMatrix.invert().matrix.mapPoints(point)
    }

    /**
     * 将屏幕坐标点映射到相对画布初始化区域的坐标点
     * @param point FloatArray    屏幕坐标，原地转换为相对canvasInitFrame的坐标
     */
    fun mapPointsToCanvasFrame(point:FloatArray) {
        // 映射contentMatrix
        contentMatrix.invert().matrix.mapPoints(point)
        // Only contentMatrix is undone, so the result is in fitted view pixels relative to the
        // frame's top-left, not canvas pixels; with frame top 200, an unmapped (400, 300) becomes
        // (400, 100).
        point[0] = point[0] - canvasInitFrame.left
        point[1] = point[1] - canvasInitFrame.top
    }

    // 移除子Layer
    fun removeSubLayer(layer: PESubLayer) {
        // Leaving the list stops applyMatrix and onFrameChanged calls to this layer; removeView
        // takes its view out of this layout.
        subLayers.remove(layer)
        removeView(layer.layerView)
    }


    /**
     * Rebuilds contentMatrix from transformState against the new padded bounds, so the canvas
     * keeps its relative size, rotation and anchor position when padding or the view size changes.
     */
    private fun updateContainerBounds() {
        // 根据画布padding计算容器的可用区域
        containerBoundsWithPadding.set(containerBounds)
        // Each side moves inward by its own padding value.
        containerBoundsWithPadding.left += canvasPadding.left
        containerBoundsWithPadding.right -= canvasPadding.right
        containerBoundsWithPadding.top += canvasPadding.top
        containerBoundsWithPadding.bottom -= canvasPadding.bottom


        // 修改content中对应的缩放比例和偏移量（默认ratio一致）
        val target = PEMatrix()
        val src = canvasInitFrame
        val dst = containerBoundsWithPadding
        val state = this.transformState

        // 提取变换参数
        val translate = state.translate
        val anchor = state.anchor
        val ratio = state.ratio

        // 计算实际缩放比例
        val fitScale = src.mapRectToRect(dst).width()
        // Inverse of the ratio formula in updateContentTransform: with ratio 1.5, a fitted width
        // of 800 and a source width of 1000, the scale is 1.5 * 800 / 1000 = 1.2.
        val actualScaleX = ratio * fitScale / src.width()

        // 计算源矩形尺寸和锚点坐标
        val srcWidth = src.width()
        val srcHeight = src.height()
        // Anchor in view pixels inside the untransformed frame; both rotation and scale pivot on
        // it, so the anchor itself stays still until the final translation.
        val anchorPixelX = anchor.x * srcWidth + src.left
        val anchorPixelY = anchor.y * srcHeight + src.top


        // 创建独立的变换矩阵（从单位矩阵开始）
        val finalMatrix = PEMatrix()

        // 依次进行旋转、缩放、平移
        // 旋转变换
        val rotationDegrees = state.rotate
        // Rotation and uniform scale about the same pivot give the same result in either order;
        // only the translation has to come last.
        finalMatrix.matrix.postRotate(rotationDegrees, anchorPixelX, anchorPixelY)
        // Refreshes matrixValues after each step so the array matches the matrix.
        finalMatrix.matrix.getValues(finalMatrix.matrixValues)


        // 缩放变换
        finalMatrix.matrix.postScale(
            actualScaleX,
            actualScaleX,
            anchorPixelX,
            anchorPixelY
        )
        finalMatrix.matrix.getValues(finalMatrix.matrixValues)


        // 平移变换
        val translateX = translate.x
        val translateY = translate.y
        // Target anchor position in the padded area; translate (0.5, 0.5) with padded bounds at
        // left 20, width 760 gives x = 0.5 * 760 + 20 = 400.
        val targetCenterX = translateX * dst.width() + dst.left
        val targetCenterY = translateY * dst.height() + dst.top
        // Shifting by this delta moves the pivot, which the rotation and scale left in place, onto
        // the target point.
        val deltaX = targetCenterX - anchorPixelX
        val deltaY = targetCenterY - anchorPixelY
        finalMatrix.translate(deltaX, deltaY)

        target.copyFrom(finalMatrix)

        // Each animation frame re-derives transformState and updates the layers from the
        // in-between matrix.
        contentMatrix.animateTo(target, {
            // 每帧更新回调
            updateContentTransform()
        })
    }

    /**容器尺寸改变时，更新canvasInitFrame**/
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Order matters: containerBounds feeds the fit in updateCanvasInitFrame, and the refreshed
        // canvasInitFrame is the source rectangle for updateContainerBounds.
        super.onSizeChanged(w, h, oldw, oldh)
        containerBounds.set(0f, 0f, w.toFloat(), h.toFloat())
        updateCanvasInitFrame()
        updateContainerBounds()
    }

    companion object {

        const val NONE = 0

        // 添加子Layer
        fun addSubLayer(container:PECanvasContainer,layer:PESubLayer){
            val subLayers = container.subLayers
            // The layer gets its container before onAttach, so the callbacks below can reach the
            // container.
            layer.canvasContainer = container
            val size = subLayers.size
            // Appends to the end; the view goes in at the same index, so later layers sit above
            // earlier ones.
            subLayers.add(size, layer)
            // 将视图加入容器
            container.addView(layer.layerView, size)
            // The new layer then receives the current frame and matrix, so it starts in step with
            // layers already present.
            layer.onAttach(container)
            layer.onFrameChanged(container.canvasInitFrame)
            layer.applyMatrix(container.contentMatrix)
        }

        fun attachEglProvider(container:PECanvasContainer, eglProvider: EglProvider) {
            // Call it once per container, since each call appends imageLayer again; the provider
            // is stored first because the GL background setters post to its thread.
            container.eglProvider = eglProvider

            container.imageLayer.apply {
                setUseSurfaceView(true)
            }
            addSubLayer(container,container.imageLayer)
        }

        /**
         * Assumes imageLayer's view is a GLFrameLayout; the cast throws ClassCastException
         * otherwise. setGLBackgroundProgram calls this from the GL thread.
         */
        fun applyGLBackgroundProgram(container:PECanvasContainer,shader: ShaderProgram<*,*>?){
            (container.imageLayer.layerView as GLFrameLayout).setGLBackgroundProgram(shader)
        }

        /**
         * Same cast as above; setGLBackground calls this from the GL thread.
         */
        fun applyGLBackgroundBitmap(container:PECanvasContainer,bitmap: Bitmap?){
            (container.imageLayer.layerView as GLFrameLayout).setGLBackgroundBitmap(bitmap)
        }
    }

    /**
     * Posted to the provider's GL thread rather than applied on the calling thread;
     * setGLBackgroundColor, by contrast, calls the layer directly.
     */
    fun setGLBackground(bitmap: Bitmap?){
        eglProvider.glThread.post {
            applyGLBackgroundBitmap(this, bitmap)
        }
    }

    // 给GLLayer设置背景色
    fun setGLBackgroundColor(color: Int){
        (imageLayer.layerView as GLFrameLayout).setGLBackgroundColor(color)
    }

    /**
     * Posted to the GL thread like setGLBackground.
     */
    fun setGLBackgroundProgram(shader: ShaderProgram<*, *>?){
        eglProvider.glThread.post {
            applyGLBackgroundProgram(this,shader)
        }
    }

    /**
     * onTouchEvent calls onTapUp on every final finger up, not only after taps, so every gesture
     * ends with the canvas snapping back to a valid size and position.
     */
    inner class AdjustBoundsListener : TapListener() {
        override fun onTapUp(downEvent: MotionEvent, upEvent: MotionEvent) {
            val matrix = PEMatrix(contentMatrix)
            val bound = RectF(canvasInitFrame)
            matrix.matrix.mapRect(bound)
            val widthRatio: Float = bound.width() / containerBoundsWithPadding.width()
            val heightRatio: Float = bound.height() / containerBoundsWithPadding.height()
            // Example: a 400 x 200 canvas in an 800 x 800 padded area gives ratios 0.5 and 0.25,
            // so curRatio is 0.5; with validCanvasBoundRatio 1 the scale factor is 2.
            val curRatio = widthRatio.coerceAtLeast(heightRatio)
            if (curRatio < validCanvasBoundRatio) {
                val ratio: Float = validCanvasBoundRatio / curRatio
                matrix.matrix.postScale(ratio, ratio, ratio, 0f)
                matrix.matrix.getValues(matrix.matrixValues)
                // The bound is remapped so the centering and edge checks below use the enlarged
                // size.
                bound.set(canvasInitFrame)
                matrix.matrix.mapRect(bound)
            }
            // Each axis is handled alone: a canvas narrower than the padded area is centered; a
            // wider one is moved only if a gap shows at the left or the right edge.
            if (bound.width() < containerBoundsWithPadding.width()) {
                // 水平方向水平居中
                val offsetX: Float =
                    containerBoundsWithPadding.left + (containerBoundsWithPadding.width() - bound.width()) / 2 - bound.left
                // Example: padded left 0, width 800, bound left 100 and width 400 gives offsetX =
                // 0 + 200 - 100 = 100.
                matrix.translate(offsetX, 0f)
            } else {
                if (bound.left > containerBoundsWithPadding.left) {
                    // 紧贴最左边
                    matrix.translate(
                        containerBoundsWithPadding.left - bound.left,
                        0f
                    )
                } else if (bound.right < containerBoundsWithPadding.right) {
                    // 紧贴最右边
                    matrix.translate(
                        containerBoundsWithPadding.right - bound.right,
                        0f
                    )
                }
            }
            // Same rule as the horizontal case, applied to the vertical axis.
            if (bound.height() < containerBoundsWithPadding.height()) {
                // 垂直居中
                val offsetY: Float =
                    containerBoundsWithPadding.top + (containerBoundsWithPadding.height() - bound.height()) / 2 - bound.top
                matrix.translate(0f, offsetY)
            } else {
                if (bound.top > containerBoundsWithPadding.top) {
                    // 紧贴最上边
                    matrix.translate(
                        0f,
                        containerBoundsWithPadding.top - bound.top
                    )
                } else if (bound.bottom < containerBoundsWithPadding.bottom) {
                    // 紧贴最下边
                    matrix.translate(
                        0f,
                        containerBoundsWithPadding.bottom - bound.bottom
                    )
                }
            }
            // Animates from the current matrix to the corrected one, updating transformState and
            // layers on each frame.
            contentMatrix.animateTo(matrix, {
                // 每帧更新回调
                updateContentTransform()
            }, {
                // 复位回调
                containerBounds
            })
        }

        /**
         * Empty, so a cancelled touch leaves the matrix where it was.
         */
        override fun reset() {

        }

    }

    inner class ContentScaleListener : ScaleListener() {
        override fun onScale(scaleFactor: Float, focusPoint: PointF) {
            if (disableGesture) {
                return
            }
            // Scales about the finger focus so the point under the fingers stays in place;
            // matrixValues is refreshed before the state is re-derived.
            contentMatrix.matrix.postScale(scaleFactor, scaleFactor, focusPoint.x, focusPoint.y)
            contentMatrix.matrix.getValues(contentMatrix.matrixValues)
            updateContentTransform()
        }
    }

    inner class PanListener() : MultiTouchListener() {

        init {
            // Starts and moves only with exactly two pointers, so one finger never pans the
            // canvas.
            minPointerCount = 2
            maxPointerCount = 2
        }

        override fun onMultiTouchMove(
            startEvent: MotionEvent,
            moveEvent: MotionEvent,
            dx: Float,
            dy: Float
        ) {
            if (disableGesture) {
                return
            }

            // dx and dy are old focus minus new focus, so the negation moves the canvas with the
            // fingers.
            contentMatrix.translate(-dx,-dy)

            updateContentTransform()
        }

    }

    /**
     * Built during construction; onTouchEvent reads this detector's fields and listener lists
     * directly rather than handing events to it.
     */
    val pixGesture = TouchGestureDetector(context).apply {
        addListener(ContentScaleListener())
        addListener(PanListener())
        addListener(AdjustBoundsListener())
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Everything below reads and writes detector state held by pixGesture; the locals are
        // aliases of its fields and objects.
        val gesture = pixGesture
        val maxFlingVelocity = gesture.maxFlingVelocity
        val lastPointer0 = gesture.lastPointer0
        val lastPointer1 = gesture.lastPointer1
        val longPressRunnable = gesture.longPressRunnable
        val gestureHandler = gesture.handler
        val tapListeners = gesture.tapListeners
        val multiTouchListeners = gesture.multiTouchListeners

        // 计算所有手指的焦点（正在抬起的手指不计入）
        val actionMasked = event.action and MotionEvent.ACTION_MASK
        val focus = PointF()
        val isPointerUp = actionMasked == MotionEvent.ACTION_POINTER_UP
        // On a pointer up the lifting finger is left out of the focus. Example: pointers at (0,
        // 0), (100, 0) and (50, 90), with the third lifting, give focus (50, 0).
        val skipIndex = if (isPointerUp) event.actionIndex else -1
        val pointerCount = event.pointerCount
        var sumX = 0f
        var sumY = 0f
        for (index in 0 until pointerCount) {
            if (skipIndex != index) {
                sumX += event.getX(index)
                sumY += event.getY(index)
            }
        }
        val divisor = (if (isPointerUp) pointerCount - 1 else pointerCount).toFloat()
        focus.set(sumX / divisor, sumY / divisor)
        gesture.focusPoint.set(focus)

        // Created on the first event of a stream and released on up or cancel.
        if (gesture.velocityTracker == null) {
            gesture.velocityTracker = VelocityTracker.obtain()
        }
        gesture.velocityTracker!!.addMovement(event)

        when (actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Start and last focus both begin at the first finger, so movement is measured
                // from here.
                gesture.lastFocus.x = focus.x
                gesture.startFocus.x = gesture.lastFocus.x
                gesture.lastFocus.y = focus.y
                gesture.startFocus.y = gesture.lastFocus.y
                gesture.downEvent?.recycle()
                // A copy is kept because the system reuses event objects; the previous copy is
                // recycled first.
                gesture.downEvent = MotionEvent.obtain(event)
                gesture.isTwoFinger = false
                gesture.alwaysInTapRegion = true
                gesture.isTouching = true
                gesture.canFling = true
                gestureHandler.removeCallbacks(longPressRunnable)
                // Schedules the long-press runnable at down time plus the timeout; up, cancel, a
                // second finger or a new down removes it.
                gestureHandler.postAtTime(
                    longPressRunnable,
                    gesture.downEvent!!.downTime + gesture.longPressTimeout
                )
                // Only listeners that start on down and accept a single pointer begin now; the
                // others begin on move past the slop or on a second finger.
                for (listener in multiTouchListeners.toList()) {
                    if (listener.startOnDown && listener.isWithinPointerRange(1)) {
                        listener.onMultiTouchBegin(gesture.downEvent!!)
                        listener.visible = true
                        listener.isStarted = true
                    }
                }
                for (listener in tapListeners.toList()) {
                    listener.onTapDown(gesture.downEvent!!)
                    listener.visible = true
                }
            }

            MotionEvent.ACTION_UP -> {
                val minFlingVelocity = gesture.minFlingVelocity
                gesture.previousUpEvent?.recycle()
                gesture.previousUpEvent = MotionEvent.obtain(event)
                // canFling is cleared once a second finger goes down, so a fling is reported only
                // for single-finger streams.
                if (gesture.canFling) {
                    val distanceX = (focus.x - gesture.startFocus.x).toInt()
                    val distanceY = (focus.y - gesture.startFocus.y).toInt()
                    val tracker = gesture.velocityTracker
                    val pointerId = event.getPointerId(0)
                    // Velocities are in pixels per second, capped at maxFlingVelocity.
                    tracker!!.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                    val yVelocity = tracker.getYVelocity(pointerId)
                    val xVelocity = tracker.getXVelocity(pointerId)
                    // 2500 is 50 px squared, so the focus must have travelled over 50 px in total
                    // before any fling is reported.
                    if (distanceY * distanceY + distanceX * distanceX > 2500f) {
                        val minVelocity = minFlingVelocity.toFloat()
                        if (abs(yVelocity) > minVelocity || abs(xVelocity) > minVelocity) {
                            for (listener in gesture.moveListeners) {
                                listener.onFling(xVelocity, yVelocity)
                            }
                        }
                    }
                }
                if (gesture.velocityTracker != null) {
                    gesture.velocityTracker!!.recycle()
                    gesture.velocityTracker = null
                }
                gestureHandler.removeCallbacks(longPressRunnable)
                // Runs on each single-finger up that never left the tap region; no time between
                // successive taps is compared here.
                if (!gesture.isTwoFinger) {
                    for (listener in gesture.doubleTapListeners.toList()) {
                        if (gesture.alwaysInTapRegion) {
                            listener.onDoubleTap(gesture.downEvent!!, gesture.previousUpEvent!!)
                        }
                    }
                }
                // Every multi-touch listener's isStarted is cleared, whether or not it was active,
                // so the next stream starts fresh.
                for (listener in multiTouchListeners.toList()) {
                    if (listener.visible) {
                        listener.onMultiTouchEnd(gesture.downEvent!!, gesture.previousUpEvent!!)
                        listener.visible = false
                    }
                    listener.isStarted = false
                }
                // Each tap listener gets onTapUp, including after pans and pinches;
                // AdjustBoundsListener relies on this for its snap.
                for (listener in tapListeners.toList()) {
                    listener.onTapUp(gesture.downEvent!!, gesture.previousUpEvent!!)
                    listener.visible = false
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // Positive dx means the focus moved left since the last move event.
                val dx = gesture.lastFocus.x - focus.x
                val dy = gesture.lastFocus.y - focus.y
                if (gesture.isTouching) {
                    // The slop test uses distance from the start focus, not from the last event.
                    val distanceX = (focus.x - gesture.startFocus.x).toInt()
                    val distanceY = (focus.y - gesture.startFocus.y).toInt()
                    // 移动超过触摸阈值后开始多指手势
                    if (distanceY * distanceY + distanceX * distanceX > gesture.touchSlopSquare) {
                        // Listeners that wait for movement begin once the slop is passed, and the
                        // tap region is then left for good in this stream.
                        for (listener in multiTouchListeners.filter { it.isWithinPointerRange(event.pointerCount) }) {
                            if (!listener.startOnDown && !listener.isStarted) {
                                listener.onMultiTouchBegin(gesture.downEvent!!)
                                listener.visible = true
                                listener.isStarted = true
                            }
                        }
                        gesture.alwaysInTapRegion = false
                    }
                }
                // Only listeners whose pointer range matches the current count receive the move.
                for (listener in multiTouchListeners.filter { it.isWithinPointerRange(event.pointerCount) }) {
                    if (listener.visible) {
                        listener.onMultiTouchMove(gesture.downEvent!!, event, dx, dy)
                    }
                }
                gesture.lastFocus.x = focus.x
                gesture.lastFocus.y = focus.y
                // Pinch and rotate are derived only while at least two pointers are down, from
                // indices 0 and 1.
                if (event.pointerCount >= 2) {
                    // 两指移动方向相差较大时视为缩放
                    val previousSpan = gesture.previousSpan
                    // A scale is reported only when the two fingers' move directions differ by
                    // over 30 degrees; the factor is the span stored on the previous event divided
                    // by the one stored before it, else 1.
                    val scaleFactor = if (abs(
                            TouchGestureDetector.angleBetween(event.getX(0), event.getY(0), lastPointer0.x, lastPointer0.y)
                                - TouchGestureDetector.angleBetween(event.getX(1), event.getY(1), lastPointer1.x, lastPointer1.y)
                        ) > 30f && previousSpan > 0f
                    ) {
                        gesture.currentScale / previousSpan
                    } else {
                        1f
                    }
                    // Spans shift down one place and currentScale takes the new finger distance,
                    // ready for the next move.
                    gesture.previousSpan = gesture.currentScale
                    gesture.currentScale = TouchGestureDetector.distance(
                        event.getX(0), event.getY(0), event.getX(1), event.getY(1)
                    )
                    // Passed to listeners as the angleBetween result for the current pair of
                    // pointers, not as a change since the last event.
                    val rotation = TouchGestureDetector.angleBetween(
                        event.getX(0), event.getY(0), event.getX(1), event.getY(1)
                    )
                    for (listener in gesture.scaleListeners.toList()) {
                        listener.onScale(scaleFactor, focus)
                    }
                    for (listener in gesture.rotateListeners.toList()) {
                        listener.onRotate(rotation, focus)
                    }
                    // Marks single-pointer listeners as started, so they do not start mid-gesture
                    // after one finger lifts; isStarted is reset on UP.
                    for (listener in multiTouchListeners.filter { it.isWithinPointerRange(1) && !it.isStarted }) {
                        listener.isStarted = true
                    }
                    // Stored for the direction comparison on the next move.
                    lastPointer0.set(event.getX(0), event.getY(0))
                    lastPointer1.set(event.getX(1), event.getY(1))
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                // Only listeners marked active are reset; all gesture state is dropped without end
                // callbacks.
                for (listener in multiTouchListeners.filter { it.visible }) {
                    listener.reset()
                    listener.visible = false
                    listener.isStarted = false
                }
                for (listener in gesture.longPressListeners.filter { it.visible }) {
                    listener.reset()
                    listener.visible = false
                }
                for (listener in tapListeners.filter { it.visible }) {
                    listener.reset()
                    listener.visible = false
                }
                gestureHandler.removeCallbacks(longPressRunnable)
                // The tracker is non-null here because it was obtained at the top of this call.
                gesture.velocityTracker!!.recycle()
                gesture.velocityTracker = null
                gesture.alwaysInTapRegion = false
                gesture.isTouching = false
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                // Start focus jumps to the new centroid so adding a finger is not counted as
                // movement.
                gesture.lastFocus.x = focus.x
                gesture.startFocus.x = gesture.lastFocus.x
                gesture.lastFocus.y = focus.y
                gesture.startFocus.y = gesture.lastFocus.y
                // Stays false until the next ACTION_DOWN.
                gesture.canFling = false
                gestureHandler.removeCallbacks(longPressRunnable)
                gesture.isTwoFinger = true
                // Listeners whose pointer range no longer fits are reset; ones that now fit and
                // have not started this stream begin.
                for (listener in multiTouchListeners.toList()) {
                    if (listener.visible && !listener.isWithinPointerRange(event.pointerCount)) {
                        listener.reset()
                        listener.visible = false
                        continue
                    }
                    if (!listener.visible && listener.isWithinPointerRange(event.pointerCount) && !listener.isStarted) {
                        listener.onMultiTouchBegin(gesture.downEvent!!)
                        listener.visible = true
                        listener.isStarted = true
                    }
                }
                for (listener in tapListeners.toList()) {
                    listener.onPointerDown(event)
                }
                if (event.pointerCount >= 2) {
                    gesture.currentScale = TouchGestureDetector.distance(
                        event.getX(0), event.getY(0), event.getX(1), event.getY(1)
                    )
                    TouchGestureDetector.angleBetween(event.getX(0), event.getY(0), event.getX(1), event.getY(1))
                    // previousSpan equals currentScale, so a first move that meets the angle test
                    // reports a factor of 1.
                    gesture.previousSpan = gesture.currentScale
                    lastPointer0.set(event.getX(0), event.getY(0))
                    lastPointer1.set(event.getX(1), event.getY(1))
                }
            }

            MotionEvent.ACTION_POINTER_UP -> {
                // The focus is re-based on the remaining fingers so lifting one does not register
                // as movement.
                gesture.lastFocus.x = focus.x
                gesture.startFocus.x = gesture.lastFocus.x
                gesture.lastFocus.y = focus.y
                gesture.startFocus.y = gesture.lastFocus.y
                val tracker = gesture.velocityTracker!!
                tracker.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                // The lifting pointer's velocity is read before any clear below.
                val upIndex = event.actionIndex
                val upPointerId = event.getPointerId(upIndex)
                val upXVelocity = tracker.getXVelocity(upPointerId)
                val upYVelocity = tracker.getYVelocity(upPointerId)
                // 剩余手指与抬起手指方向相反时清除速度
                for (index in 0 until event.pointerCount) {
                    // A negative dot product means a remaining finger moves against the lifted
                    // one, and the tracker is cleared. Example: velocities (100, 0) and (-50, 10)
                    // give -5000.
                    if (index != upIndex) {
                        val pointerId = event.getPointerId(index)
                        val dot = tracker.getXVelocity(pointerId) * upXVelocity
                        if (tracker.getYVelocity(pointerId) * upYVelocity + dot < 0f) {
                            tracker.clear()
                            break
                        }
                    }
                }
                // event.pointerCount here still counts the finger being lifted.
                for (listener in multiTouchListeners.filter { it.visible && !it.isWithinPointerRange(event.pointerCount) }) {
                    listener.reset()
                    listener.visible = false
                }
                for (listener in tapListeners.toList()) {
                    listener.onPointerUp(event)
                }
                // Span and pointer positions are re-based on indices 0 and 1 of this event.
                if (event.pointerCount >= 2) {
                    gesture.currentScale = TouchGestureDetector.distance(
                        event.getX(0), event.getY(0), event.getX(1), event.getY(1)
                    )
                    TouchGestureDetector.angleBetween(event.getX(0), event.getY(0), event.getX(1), event.getY(1))
                    gesture.previousSpan = gesture.currentScale
                    lastPointer0.set(event.getX(0), event.getY(0))
                    lastPointer1.set(event.getX(1), event.getY(1))
                }
            }

            else -> {}
        }
        // Always consumes the event so this view keeps receiving the rest of the stream.
        return true
    }
}
