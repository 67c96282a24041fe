/*
 * Base for editing modes driven by EditModeController: it receives gesture callbacks, gated by
 * enabled, and owns lazily built paint and mini-map layers. Subclasses must supply setup, cancel
 * handling, async processing and lifecycle. runOnFrame queues work on the host's render
 * dispatcher, and computeVisibleRect converts the on-screen viewport into canvas pixels.
 */
package app.edit

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import app.paintlayer.MiniMapLayer
import app.paintlayer.PaintLayer
import com.nordadex.pixrendercore.node.PEFrame
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.math.roundToInt

abstract class GestureMode(val peEnvironment: RenderHost) {
    /**
     * Each layer is built only on first access through getTool or getHelper.
     */
    val toolLazy = lazy { PaintLayer(peEnvironment.context) }
    val getTool: PaintLayer get() = toolLazy.value
    val helperLazy = lazy { MiniMapLayer(peEnvironment.context) }
    val getHelper: MiniMapLayer get() = helperLazy.value

    /**
     * EditModeController forwards gestures only while this is true.
     */
    var enabled = true

    var redoFlow: MutableStateFlow<Boolean>? = null
    var undoFlow: MutableStateFlow<Boolean>? = null

    abstract fun setup(frameFunction: SubLayerFrameFunction)

    open fun onGestureStart(startEvent: MotionEvent) {

    }

    open fun onGestureMove(startEvent: MotionEvent, moveEvent: MotionEvent) {

    }

    abstract fun onGestureCancel()

    open fun onGestureEnd(endEvent: MotionEvent) {

    }

    open fun onGestureUp(event: MotionEvent) {

    }

    abstract suspend fun processAsync(useHelper: Boolean): Any?

    abstract fun isActive(): Boolean
    abstract fun start()
    abstract fun stop()
    abstract fun releaseResources()


    open fun onGestureReset() {

    }

    open fun onBitmapLoaded(bitmap: Bitmap) {

    }

    fun runOnFrame(frame: PEFrame?, isUseHelper: Boolean, action: () -> Unit){
        // The action and frame are wrapped in InvokeThenProcessTask; isUseHelper is passed through
        // unchanged to the dispatcher's post.
        peEnvironment.taskDispatcher.dispatcher.post(InvokeThenProcessTask(action, frame), isUseHelper)
    }

    // Maps the visible container bounds back into canvas coordinates, clamped to the canvas size.
    fun computeVisibleRect(): Rect {
        val container = peEnvironment.canvasContainer
        if (container != null) {
            val viewportF = RectF(container.containerBoundsWithPadding)
            val contentMatrix = container.contentMatrix
            // The inverse is recomputed on each call so that the current zoom and pan are used.
            contentMatrix.matrix.invert(contentMatrix.invertMatrix)
            contentMatrix.invertMatrix.mapRect(viewportF)
            val canvasInitMatrix = container.canvasInitMatrix
            // Undoing the content transform first and then the initial canvas fit takes view
            // pixels to canvas pixels.
            canvasInitMatrix.matrix.invert(canvasInitMatrix.invertMatrix)
            canvasInitMatrix.invertMatrix.mapRect(viewportF)
            val rect = Rect()
            // For a mapped rect (-10.4, 5.6, 1090.2, 800.0) on a 1080-wide canvas, this gives (0,
            // 6, 1080, 800).
            rect.left = viewportF.left.roundToInt().coerceAtLeast(0)
            rect.top = viewportF.top.roundToInt().coerceAtLeast(0)
            rect.right = viewportF.right.roundToInt().coerceAtMost(container.canvasWidth)
            rect.bottom = viewportF.bottom.roundToInt().coerceAtMost(container.canvasHeight)
            return rect
        }
        return Rect()
    }

}
