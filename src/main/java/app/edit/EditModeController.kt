/*
 * Connects a canvas container's gestures and rendering to one active editing mode at a time. The
 * constructor attaches the container to the host's task dispatcher and routes touch events to
 * currentMode, only while that mode is enabled. setMode swaps modes, and onBitmapChanged sizes the
 * canvas to a new bitmap and posts a render of it. Undo and redo flows go to whichever mode is
 * current, so they must be set after setMode.
 */
package app.edit

import android.content.Context
import android.graphics.Bitmap
import android.view.MotionEvent
import app.state.DeviceLevelStateHolder
import appcontext.AppContextHolder
import com.lormeren.video.pixengine.mode.eliminate.PEEliminateMode
import com.lormeren.video.pixengine.mode.eliminate.PEEliminateStateHolder
import com.lormeren.video.pixengine.mode.segment.PESegmentMode
import com.lormeren.video.pixengine.mode.segment.PESegmentStateHolder
import com.lormeren.video.utils.DeviceLevelUtils
import com.nordadex.pixcontainer.DoubleTapListener
import com.nordadex.pixcontainer.MultiTouchListener
import com.nordadex.pixcontainer.PECanvasContainer
import com.nordadex.pixrendercore.node.PEContext
import com.nordadex.pixrendercore.node.PELogLevelEnum
import com.nordadex.pixrendercore.node.PELogModeEnum
import kotlinx.coroutines.flow.MutableStateFlow

class EditModeController(@JvmField val canvasContainer: PECanvasContainer, context: Context) {

    /**
     * Shared render host passed to every mode; it holds the dispatcher, the canvas container, the
     * render context and the last processed frame.
     */
    val environment = RenderHost(context)
    /**
     * Null until setMode is first called; all gesture callbacks are ignored while it is null.
     */
    var currentMode: GestureMode? = null

    init {
        PECanvasContainer.attachEglProvider(canvasContainer, environment.taskDispatcher)

        val multiTouchListener = object : MultiTouchListener() {
            override fun onMultiTouchBegin(startEvent: MotionEvent) {
                if (currentMode?.enabled == true) {
                    currentMode?.onGestureStart(startEvent)
                }
            }

            override fun onMultiTouchMove(
                startEvent: MotionEvent,
                moveEvent: MotionEvent,
                distanceX: Float,
                distanceY: Float
            ) {
                if (currentMode?.enabled == true) {
                    currentMode?.onGestureMove(startEvent, moveEvent)
                }
            }

            override fun onMultiTouchCancel() {
                if (currentMode?.enabled == true) {
                    currentMode?.onGestureCancel()
                }
            }

            override fun onMultiTouchEnd(startEvent: MotionEvent, endEvent: MotionEvent) {
                super.onMultiTouchEnd(startEvent, endEvent)
                if (currentMode?.enabled == true) {
                    currentMode?.onGestureEnd(endEvent)
                }
            }

        }
        val doubleTapListener = object : DoubleTapListener(){
            override fun onDoubleTap(downEvent: MotionEvent, upEvent: MotionEvent) {
                // A double tap reaches the mode as onGestureUp with the release event; the down
                // event is not passed on.
                if (currentMode?.enabled == true) {
                    currentMode?.onGestureUp(upEvent)
                }
            }
        }
        canvasContainer.pixGesture.addMultiTouchListener(multiTouchListener)
        canvasContainer.pixGesture.addListener(doubleTapListener)
        // GestureMode.computeVisibleRect reads this and returns an empty Rect while it is unset.
        environment.canvasContainer = canvasContainer
    }

    fun setMode(peMode: ModeState) {
        // The old mode is stopped before it is replaced, and its undo and redo flows are not
        // carried over to the new one.
        currentMode?.stop()
        when (peMode) {
            is ModeState.EliminateState -> {
                currentMode = PEEliminateMode(environment, peMode.peEliminateStateHolder)
            }

            is ModeState.SegmentState -> {
                currentMode = PESegmentMode(environment, peMode.peSegmentStateHolder)
            }
        }

        // The GPU level is stored on the holder before setup runs.
        peMode.state.deviceLevel = DeviceLevelUtils.getGpuLevel(AppContextHolder.getContext())
        currentMode?.setup(SubLayerFrameFunction(this))
    }

    fun onBitmapChanged(bitmap: Bitmap?) {
        // A null bitmap leaves the canvas size and render context unchanged.
        if(bitmap == null) return

        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height
        canvasContainer.canvasWidth = bitmapWidth
        canvasContainer.canvasHeight = bitmapHeight
        canvasContainer.updateCanvasInitFrame()
        // A fresh render context with verbose logging is created on every call and stored on the
        // host before the task is posted, because RenderTask builds its frame from
        // environment.peContext.
        PEContext().apply {
            this.init(environment.context)
            this.logLevel = PELogLevelEnum.LogLevel_Verbose
            this.logMode = PELogModeEnum.LogMode_ON
            environment.peContext = this
        }
        // The task converts the bitmap, processes a frame on the dispatcher and reports output
        // through this callback.
        val subLayerUpdateFunction = SubLayerUpdateFunction(this)
        environment.taskDispatcher.dispatcher.post(RenderTask(bitmap, environment, subLayerUpdateFunction), true)
    }

    fun setRedoFlow(redoFlow: MutableStateFlow<Boolean>){
        // Only the current mode receives the flow; a mode created by a later setMode starts with
        // null flows again.
        currentMode?.redoFlow = redoFlow
    }

    fun setUndoFlow(undoFlow: MutableStateFlow<Boolean>){
        currentMode?.undoFlow = undoFlow
    }

    /**
     * Each variant passes its own holder up as the shared device-level state, letting setMode set
     * deviceLevel without knowing the variant.
     */
    sealed class ModeState(val state: DeviceLevelStateHolder) {
        class EliminateState(val peEliminateStateHolder: PEEliminateStateHolder) : ModeState(peEliminateStateHolder)
        class SegmentState(val peSegmentStateHolder: PESegmentStateHolder) : ModeState(peSegmentStateHolder)
    }
}
