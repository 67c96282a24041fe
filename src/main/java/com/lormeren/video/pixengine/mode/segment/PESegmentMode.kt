/*
 * Runs a touch-driven portrait segmentation mode on top of the shared render host. Six collectors
 * started at construction watch the state holder's flows and turn each change into canvas updates
 * (background checkerboard, sub-layers, brush size, point visibility) or into actions queued
 * through runOnFrame. Gesture callbacks forward touch coordinates the same way, and most of them
 * follow up with refreshOverlay so the undo and redo state is re-read on the render thread. The
 * frame field is shared by every queued action, and setup queues CreateFrameAction before any
 * other work.
 */
package com.lormeren.video.pixengine.mode.segment

import appcontext.AppContextHolder
import app.edit.GestureMode
import app.edit.RenderHost
import app.edit.SlideItem
import app.edit.SubLayerFrameFunction
import app.shader.CheckerboardShader
import com.nordadex.pixcontainer.shader.ShaderProgram
import android.content.Context
import android.graphics.Bitmap
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.WindowManager
import com.lormeren.video.business.devil.DevilDispatchAction
import com.lormeren.video.business.devil.debugenv.DebugEnvAction
import com.lormeren.video.business.devil.debugenv.DebugEnvRunner
import com.lormeren.video.business.facetune.FaceTuneActionRouter
import com.lormeren.video.business.home.ResetStateOrUpdateEffectAction
import com.lormeren.video.business.magic.save.MaskUpdateTask
import com.lormeren.video.business.makeup.KindDispatchAction
import com.nordadex.pixcontainer.shader.BasicVertexShader
import com.nordadex.pixcontainer.PECanvasContainer
import com.nordadex.pixcontainer.sublayer.PESubLayer
import com.nordadex.pixrendercore.node.PEFrame
import com.nordadex.pixrendercore.params.PESegmentParams
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/**
 * The constructor's host is passed to GestureMode, and the state holder is kept in stateHolder.
 * Every collector is launched on stateHolderScope with Dispatchers.Main, so their lifetime follows
 * that scope.
 */
class PESegmentMode(
    peEnvironment: RenderHost,
    segmentStateHolder: PESegmentStateHolder
) : GestureMode(peEnvironment) {
    /**
     * Marked volatile so a write made on one thread is seen by readers on another. Each runOnFrame
     * call passes whatever value is held at the moment of that call.
     */
    @Volatile
    @JvmField
    var frame: PEFrame? = null
    /** Whether a portrait is currently selected, as last reported by the state holder. */
    var segmenting = false
    @JvmField
    val stateHolder: PESegmentStateHolder = segmentStateHolder
    /**
     * Only gestureDeliver is read here, in isActive and onGestureReset.
     */
    @JvmField
    val segmentParams = PESegmentParams()
    /**
     * Computed once, from the display width at construction time. For a 1080-pixel-wide display
     * the two arguments are 16.2 (1080 × 0.03 / 2) and 64.8 (1080 × 0.12 / 2).
     */
    val brush: SlideItem =
        (AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager).let {
            val displayMetrics = DisplayMetrics()
            // getMetrics fills the DisplayMetrics object passed to it in place.
            it.defaultDisplay.getMetrics(displayMetrics)
            val width = displayMetrics.widthPixels.toFloat()
            SlideItem(0.03f * width / 2f, width * 0.12f / 2f)
        }

    /**
     * Used only by stop, which removes these two sub-layers from the canvas container.
     */
    private val subLayers by lazy {
        arrayOf<PESubLayer>(getTool, getHelper)
    }

    init {
        //监听选中状态与触点，切换背景
        this.stateHolder.stateHolderScope.launch(Dispatchers.Main) {
            // combine emits only after both flows have produced a value, then again whenever
            // either one changes. The empty collect() exists only to keep the combined flow
            // running for its side effects.
            combine(this@PESegmentMode.stateHolder.isSegmenting, this@PESegmentMode.stateHolder.lastTouchPoint) { isSegmenting, point ->
                val drawContainer = peEnvironment.canvasContainer
                // While segmenting, the background program is cleared. Otherwise a checkerboard is
                // drawn in the two canvas colours the screen set (canvasColors).
                if (isSegmenting) {
                    // Passing null removes the background program.
                    drawContainer?.setGLBackgroundProgram(null)
                } else {
                    //修改backgroundProgram
                    drawContainer?.setGLBackgroundProgram(object : ShaderProgram<BasicVertexShader, CheckerboardShader>(BasicVertexShader(),
                        CheckerboardShader().apply {
                            // The cell size is fixed. Only the two colours come from
                            // lastTouchPoint.
                            this.params.cellSize = 30f
                            this.params.color1 = point.first
                            this.params.color2 = point.second
                        }) {
                    })
                }
            }.collect()
        }
        //监听人像选中变化
        this.stateHolder.stateHolderScope.launch(Dispatchers.Main) {
            // Each emission updates segmenting and then adds or removes both getTool and
            // getHelper. Nothing happens to the sub-layers if the host has no canvas container.
            this@PESegmentMode.stateHolder.isSegmenting.collect { segment ->
                this@PESegmentMode.segmenting = segment
                arrayOf<PESubLayer>(this@PESegmentMode.getTool, this@PESegmentMode.getHelper).forEach {
                    //修改subLayer
                    if (segment) {
                        this@PESegmentMode.peEnvironment.canvasContainer?.let { container -> PECanvasContainer.addSubLayer(container, it) }
                    } else {
                        this@PESegmentMode.peEnvironment.canvasContainer?.removeSubLayer(it)
                    }
                }
                // Runs after the sub-layers are added or removed: the mask shows only while a
                // portrait is selected.
                this@PESegmentMode.runOnFrame(frame = this@PESegmentMode.frame, isUseHelper = true, action = SetMaskVisibleAction(this@PESegmentMode, segment))
            }
        }

        //监听人像选中后的Alpha图片变化
        this.stateHolder.stateHolderScope.launch(Dispatchers.Main) {
            // filterNotNull drops null results, so DebugEnvAction is queued only for real values.
            this@PESegmentMode.stateHolder.segmentResult.filterNotNull().collect {
                runOnFrame(frame = this@PESegmentMode.frame, isUseHelper = true, action = DebugEnvAction(
                    1, it, this@PESegmentMode))
            }
        }

        //监听人像选中 和 更新完成，切换人像选中类型
        this.stateHolder.stateHolderScope.launch(Dispatchers.Main) {
            // The tool colour takes blurRadius when enabled and shadowRadius otherwise. The flag
            // pair becomes a mode number: enabled and ready gives 0, disabled and ready gives 1,
            // enabled and not ready gives 2, and neither gives 3.
            combine(this@PESegmentMode.stateHolder.isEnabled, this@PESegmentMode.stateHolder.isReady) { isOp, isReady ->
                this@PESegmentMode.getTool.color =
                    if (isOp) this@PESegmentMode.stateHolder.blurRadius else this@PESegmentMode.stateHolder.shadowRadius
                when {
                    isOp && isReady -> 0
                    !isOp && isReady -> 1
                    isOp && !isReady -> 2
                    else -> 3
                }
            }.collect { targetMode ->
                this@PESegmentMode.runOnFrame(frame = this@PESegmentMode.frame, isUseHelper = true, action = SetModeAction(this@PESegmentMode, targetMode))
            }
        }

        //监听画笔大小
        this.stateHolder.stateHolderScope.launch(Dispatchers.Main) {
            // Writes the new level into the shared brush as a side effect and passes the same
            // object on.
            this@PESegmentMode.stateHolder.levelFlow.map {
                this@PESegmentMode.brush.value = it
                this@PESegmentMode.brush
            }.collect { bushItem ->
                this@PESegmentMode.getTool.setBrushSize((bushItem.maxValue - bushItem.minValue) * bushItem.value + bushItem.minValue)
                // Redraws the tool's view so the new brush size shows right away.
                this@PESegmentMode.getTool.layerView.invalidate()
                this@PESegmentMode.runOnFrame(frame = this@PESegmentMode.frame, isUseHelper = true, action = (ResetStateOrUpdateEffectAction(this@PESegmentMode, 1) as () -> Unit))
            }
        }

        //监听点的加载中状态
        this.stateHolder.stateHolderScope.launch(Dispatchers.Main) {
            this@PESegmentMode.stateHolder.isLoading.collect {
                this@PESegmentMode.getTool.setPointVisible(it)
            }
        }
    }

    /**
     * Returns false when gestureDeliver is null. Otherwise it reports whether an undo is
     * available.
     */
    override fun isActive(): Boolean = segmentParams.gestureDeliver?.canUndo() ?: false


    /**
     * CreateFrameAction is queued on the render thread first. Then the mask update and the overlay
     * refresh are queued, and finally the tool is appended to the helper's layer list.
     */
    override fun setup(frameFunction: SubLayerFrameFunction) {
        peEnvironment.runOnRenderThread(CreateFrameAction(this, frameFunction))
        runOnFrame(frame = frame, isUseHelper = true, action = (MaskUpdateTask(this, 1) as () -> Unit))
        refreshOverlay()
        getHelper.layers.add(getTool)
    }

    override fun start() {
        runOnFrame(frame = frame, isUseHelper = true, action = (FaceTuneActionRouter(this, 2) as () -> Unit))
        refreshOverlay()
    }

    /**
     * Removes both sub-layers, then queues DebugEnvRunner with code 1 on the render thread.
     */
    override fun stop() {
        subLayers.forEach {
            peEnvironment.canvasContainer?.removeSubLayer(it)
        }
        peEnvironment.runOnRenderThread(DebugEnvRunner(this, 1) as () -> Unit)
    }

    /**
     * Queues UndoAction on the frame, then refreshes the undo and redo state.
     */
    override fun releaseResources() {
        runOnFrame(frame = frame, isUseHelper = true, action = (UndoAction(this) as () -> Unit))
        refreshOverlay()
    }

    /**
     * The touch point is passed as a two-element array of x and y.
     */
    override fun onGestureStart(startEvent: MotionEvent) {
        super.onGestureStart(startEvent)
        startEvent.let {
            runOnFrame(frame = frame, isUseHelper = true, action = TouchStartAction(this, floatArrayOf(it.x, it.y)))
        }
    }

    /**
     * Each move event is dispatched with its current coordinates, not with those of the start
     * event.
     */
    override fun onGestureMove(startEvent: MotionEvent, moveEvent: MotionEvent) {
        super.onGestureMove(startEvent, moveEvent)
        moveEvent.let {
            // Move events use isUseHelper = false; every other action here passes true.
            runOnFrame(frame = frame, isUseHelper = false, action = (DevilDispatchAction(2, this, floatArrayOf(it.x, it.y)) as () -> Unit))
        }
    }

    /**
     * Same bookkeeping as onGestureUp: it schedules the loading effect and records a modification
     * before queuing the action. The difference is that this path queues TouchEndAction instead of
     * SegmentTapAction.
     */
    override fun onGestureEnd(endEvent: MotionEvent) {
        super.onGestureEnd(endEvent)
        stateHolder.schedulePostLoadingEffect(true)
        stateHolder.recordModify()
        endEvent.let {
            runOnFrame(frame = frame, isUseHelper = true, action = TouchEndAction(this, floatArrayOf(it.x, it.y)))
            refreshOverlay()
        }

    }

    override fun onGestureUp(event: MotionEvent) {
        super.onGestureUp(event)
        stateHolder.schedulePostLoadingEffect(true)
        stateHolder.recordModify()
        event.let {
            runOnFrame(frame = frame, isUseHelper = true, action = SegmentTapAction(this, floatArrayOf(it.x, it.y)))
            refreshOverlay()
        }
    }

    /**
     * Unlike end and up, a cancel records no modification and does not refresh the overlay.
     */
    override fun onGestureCancel() {
        runOnFrame(frame = frame, isUseHelper = true, action = TouchCancelAction(this))
    }

    /**
     * Does nothing while gestureDeliver is null.
     */
    override fun onGestureReset() {
        segmentParams.gestureDeliver?.let {
            runOnFrame(frame = frame, isUseHelper = true, action = (KindDispatchAction(it, 1) as () -> Unit))
        }
    }

    /**
     * The suspension resumes only when something calls the continuation, which is handed to
     * FrameBitmapAction. The mask is hidden before the capture is queued.
     */
    override suspend fun processAsync(
        showMask: Boolean
    ) = suspendCoroutine<Bitmap?> { continuation ->
        runOnFrame(frame = frame, isUseHelper = true, action = HideMaskAction(this))
        peEnvironment.runOnRenderThread(FrameBitmapAction(this, continuation))
        // When showMask is true, ShowMaskAction is queued after the capture, so the mask is
        // restored once the bitmap has been requested.
        if (showMask){
            runOnFrame(frame= frame, isUseHelper = true, action = ShowMaskAction(this))
        }
    }

    /**
     * The undo state is refreshed before the redo state on the render thread.
     */
    fun refreshOverlay() {
        peEnvironment.runOnRenderThread(RefreshUndoStateAction(this))
        peEnvironment.runOnRenderThread(RefreshRedoStateAction(this))
    }


}
