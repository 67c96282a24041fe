/*
 * Drives an erase gesture mode over a render frame with three interchangeable tools: a classic
 * overlay eraser, an AI erase tool and an empty mask effect. At construction it launches five
 * Main-dispatcher collectors on the state holder's scope that turn state flows into brush size,
 * tool color and brush mode, point visibility, frame processing tasks and tool switches. Gesture
 * callbacks map touch points into content space and hand work to the frame through runOnFrame or
 * to the render thread. For the classic eraser, a stroke end suspends on the state holder's
 * consume decision and then either finishes or cancels the stroke, ending with onProcessEnd.
 */
package com.lormeren.video.pixengine.mode.eliminate

import android.content.Context
import android.graphics.Bitmap
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.WindowManager
import com.lormeren.video.business.home.EliminateTool_cancelActiveToolLambda
import com.lormeren.video.business.magic.save.AnalyticsSourceResolver
import com.lormeren.video.business.magic.save.MagicSaveCancelAction
import com.lormeren.video.business.magic.save.MagicSaveDialogAction
import com.lormeren.video.business.save.FileMetadataAction
import com.lormeren.video.business.settings.GooglePlayAction
import com.nordadex.pixcontainer.PECanvasContainer
import com.nordadex.pixcontainer.sublayer.PESubLayer
import com.nordadex.pixrendercore.node.PEFrame
import appcontext.AppContextHolder
import app.edit.GestureMode
import app.edit.RenderHost
import app.edit.SlideItem
import app.edit.SubLayerFrameFunction
import app.edit.ToolMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import logging.appLogger
import kotlin.coroutines.suspendCoroutine

/**
 * 擦除笔刷
 */
class PEEliminateMode(peEnvironment: RenderHost, eliminateViewModel: PEEliminateStateHolder) :
    GestureMode(peEnvironment) {

    /**
     * Written and read from the Main dispatcher and from posted actions; every runOnFrame call
     * reads its value at the moment of the call.
     */
    @Volatile
    var frame: PEFrame? = null

    val stateHolder: PEEliminateStateHolder = eliminateViewModel

    /**
     * One shared SlideItem whose min and max are fixed in init; only its value is overwritten for
     * each level emission.
     */
    private val brushSizeRange: SlideItem

    // Classic eraser (mode 0)
    val eraser by lazy { OverlayEraseTool(stateHolder) }

    // AI eraser (mode 1); reads the rendered frame with the mask hidden
    val aiEliminateEffect by lazy {
        AiEraseTool(stateHolder, AiResultHandler(this)) {
            // The hide action is queued before the show action, and the show action resumes the
            // coroutine.
            suspendCoroutine<Bitmap?> { cont ->
                runOnFrame(frame, true, MaskHideAction(this))
                runOnFrame(frame, true, MaskShowAction(this, cont))
            }
        }
    }

    /**
     * Selected for any mode other than 0 or 1.
     */
    private val emptyEraser by lazy { OverlayMaskEffect() }

    /**
     * Set to the classic eraser in init and replaced only through switchEraser.
     */
    @JvmField
    var currentEraser: ToolMode

    /** Whether the tool and helper layers are currently attached. */
    var layersAdded = false

    /**
     * Built once on first use, so stop removes the tool and helper instances that existed at that
     * time.
     */
    val subLayers: Array<PESubLayer> by lazy { arrayOf<PESubLayer>(getTool, getHelper) }

    init {
        val windowManager =
            AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics().also { windowManager.defaultDisplay.getMetrics(it) }
        val screenWidth = metrics.widthPixels.toFloat()
        // Brush radius spans 1.5% to 6% of screen width; for a 1080 px wide screen that is 16.2 to
        // 64.8.
        brushSizeRange = SlideItem(screenWidth * 0.03f / 2f, screenWidth * 0.12f / 2f)
        currentEraser = eraser

        // Each flow gets its own launched coroutine, so a slow collector does not hold up the
        // others.
        stateHolder.stateHolderScope.launch(Dispatchers.Main) {
            stateHolder.postLoadingFlag.collect(EraseStyleCollector(this@PEEliminateMode))
        }

        stateHolder.stateHolderScope.launch(Dispatchers.Main) {
            stateHolder.levelFlow
                .map { progress ->
                    brushSizeRange.value = progress
                    brushSizeRange
                }
                .collect(BrushSizeCollector(this@PEEliminateMode))
        }

        stateHolder.stateHolderScope.launch(Dispatchers.Main) {
            stateHolder.busyFlag.collect(MaskVisibilityCollector(this@PEEliminateMode))
        }

        stateHolder.stateHolderScope.launch(Dispatchers.Main) {
            stateHolder.effectValueFlow.collect(ProcessStateCollector(this@PEEliminateMode))
        }

        stateHolder.stateHolderScope.launch(Dispatchers.Main) {
            stateHolder.loadingState.collect(EraserModeCollector(this@PEEliminateMode))
        }
    }

    override fun onBitmapLoaded(bitmap: Bitmap) {
        runOnFrame(frame, true, SetFrameImageAction(bitmap, this))
    }

    /**
     * Does nothing for either direction while the canvas container is null.
     */
    fun setLayersAttached(attach: Boolean) {
        arrayOf<PESubLayer>(getTool, getHelper).forEach {
            if (attach) {
                peEnvironment.canvasContainer?.let { container -> PECanvasContainer.addSubLayer(container, it) }
            } else {
                peEnvironment.canvasContainer?.removeSubLayer(it)
            }
        }
    }

    /**
     * Status 0 picks the classic eraser, 1 the AI tool and any other value the empty effect; the
     * name is used only for logging.
     */
    fun switchMode(status: Int) {
        val modeName = when (status) {
            0 -> "经典"
            1 -> "AI"
            else -> "empty($status)"
        }
        appLogger().debug(
            "EraserSwitch",
            message = SwitchModeBeginLog(status, modeName, this) as () -> String
        )

        // Always detaches first, so a repeated switch never adds the layers twice; the empty mode
        // leaves them detached.
        setLayersAttached(false)
        layersAdded = false
        when (status) {
            0 -> {
                setLayersAttached(true)
                layersAdded = true
                switchEraser(eraser)
            }

            1 -> {
                setLayersAttached(true)
                layersAdded = true
                switchEraser(aiEliminateEffect)
            }

            else -> {
                switchEraser(emptyEraser)
            }
        }
        appLogger().debug(
            "EraserSwitch",
            message = SwitchModeEndLog(status, this) as () -> String
        )
    }

    /**
     * Logs the outgoing and incoming tool class names, then swaps them.
     */
    fun switchEraser(newEraser: ToolMode) {
        val previous = currentEraser
        appLogger().debug(
            "EraserSwitch",
            message = SwitchEffectLog(previous::class.simpleName, newEraser::class.simpleName) as () -> String
        )
        // Updated before the frame action is queued, so gesture callbacks immediately route to the
        // new tool while the action receives both old and new.
        currentEraser = newEraser
        runOnFrame(frame, true, SwitchToolAction(this, newEraser, previous))
        peEnvironment.runOnRenderThread(AnalyticsSourceResolver(this, 1) as () -> Unit)
    }

    /**
     * The frame setup is posted to the render thread before the initial mode switch, which uses
     * the holder's current loading state.
     */
    override fun setup(frameFunction: SubLayerFrameFunction) {
        peEnvironment.runOnRenderThread(SetupFrameAction(this, frameFunction))
        switchMode(stateHolder.loadingState.value)
        // Nests the tool layer inside the helper layer's list after the mode switch has attached
        // both.
        getHelper.layers.add(getTool)
    }

    override fun start() {
        runOnFrame(frame, true, (MagicSaveCancelAction(this, 2) as () -> Unit))
        peEnvironment.runOnRenderThread(AnalyticsSourceResolver(this, 1) as () -> Unit)
    }

    /**
     * Suspends until the posted image-read action resumes it, with the reset queued before the
     * read and the commit queued after it.
     */
    override suspend fun processAsync(enable: Boolean): Bitmap? = suspendCoroutine { cont ->
        runOnFrame(frame, true, ResetEffectAction(this))
        peEnvironment.runOnRenderThread(ReadFrameImageAction(this, cont))
        runOnFrame(frame, true, CommitEffectAction(this))
    }

    override fun releaseResources() {
        runOnFrame(frame, true, EliminateTool_cancelActiveToolLambda(this))
        peEnvironment.runOnRenderThread(AnalyticsSourceResolver(this, 1) as () -> Unit)
    }

    /**
     * While the AI tool is current, the answer comes from the classic eraser's isConsumeTouch
     * instead of the AI tool's.
     */
    override fun isActive(): Boolean {
        return if (currentEraser is AiEraseTool) eraser.isConsumeTouch() else currentEraser.isConsumeTouch()
    }

    override fun onGestureCancel() {
        runOnFrame(frame, true, (MagicSaveDialogAction(this, 1) as () -> Unit))
    }

    /**
     * Flags loading, maps the lift point into content space, syncs the tool with the current zoom
     * and brush size, then finishes the stroke.
     */
    override fun onGestureUp(event: MotionEvent) {
        super.onGestureUp(event)
        // Paired with onProcessEnd, which posts false once the stroke is finished or cancelled.
        stateHolder.postLoadingEffectValue(true)
        val coords = floatArrayOf(event.x, event.y)
        peEnvironment.canvasContainer?.run { mapPointsToContent(coords) }
        // The clone gives the launched coroutine and queued actions their own copy of the mapped
        // point.
        val normalizedCoords = coords.clone()
        // Falls back to a scale of 1 when no container or content matrix is available.
        currentEraser.onRotate(getTool.canvasContainer?.contentMatrix?.scaleX() ?: 1f)
        currentEraser.onScale(getTool.getBrushSize())
        if (currentEraser === eraser) {
            runOnFrame(frame, true, ApplyPointsAction(this, normalizedCoords))
            stateHolder.stateHolderScope.launch {
                // Suspends until the holder decides; true finishes the stroke with onProcessEnd as
                // its callback, false cancels the touch and ends processing right away.
                if (stateHolder.awaitClassicEliminateConsume()) {
                    runOnFrame(frame, true) {
                        eraser.endStroke(normalizedCoords, ::onProcessEnd)
                    }
                } else {
                    runOnFrame(frame, true) {
                        eraser.overlayParams.gestureDeliver.touchCancel()
                    }
                    onProcessEnd()
                }
            }
        } else {
            // Any non-classic tool gets a tap action at the mapped point instead.
            runOnFrame(frame, true, TapAction(this, normalizedCoords))
        }
    }

    /**
     * Syncs zoom and brush size on the current tool before queuing the start action with the raw
     * event coordinates.
     */
    override fun onGestureStart(startEvent: MotionEvent) {
        super.onGestureStart(startEvent)
        val values = floatArrayOf(startEvent.x, startEvent.y)
        currentEraser.onRotate(getTool.canvasContainer?.contentMatrix?.scaleX() ?: 1f)
        currentEraser.onScale(getTool.getBrushSize())
        runOnFrame(frame, true, (FileMetadataAction(this, values, 1) as () -> Unit))
    }

    override fun onGestureMove(startEvent: MotionEvent, moveEvent: MotionEvent) {
        super.onGestureMove(startEvent, moveEvent)
        val coords = floatArrayOf(moveEvent.x, moveEvent.y)
        peEnvironment.canvasContainer?.run { mapPointsToContent(coords) }
        // Unlike the other frame calls in this class, this one passes false as the second
        // argument.
        runOnFrame(frame, false, MovePointsAction(this, coords))
    }

    /**
     * Uses the end event's point; non-classic tools get a scroll-end task rather than a tap.
     */
    override fun onGestureEnd(endEvent: MotionEvent) {
        super.onGestureEnd(endEvent)
        stateHolder.postLoadingEffectValue(true)
        val coords = floatArrayOf(endEvent.x, endEvent.y)
        peEnvironment.canvasContainer?.run { mapPointsToContent(coords) }
        val normalizedCoords = coords.clone()
        // Same consume-or-cancel handling as onGestureUp, minus the immediate point apply.
        if (currentEraser === eraser) {
            stateHolder.stateHolderScope.launch {
                if (stateHolder.awaitClassicEliminateConsume()) {
                    runOnFrame(frame, true) {
                        eraser.endStroke(normalizedCoords, ::onProcessEnd)
                    }
                } else {
                    runOnFrame(frame, true) {
                        eraser.overlayParams.gestureDeliver.touchCancel()
                    }
                    onProcessEnd()
                }
            }
        } else {
            runOnFrame(frame, true, ScrollEndTask(this, normalizedCoords))
        }
    }

    /**
     * Removes the lazily built tool and helper layers from the container, then posts a
     * render-thread action.
     */
    override fun stop() {
        for (layer in subLayers) {
            peEnvironment.canvasContainer?.removeSubLayer(layer)
        }
        peEnvironment.runOnRenderThread(GooglePlayAction(this, 2) as () -> Unit)
    }

    /**
     * Clears the loading flag set at gesture up or end; it runs either through endStroke's
     * callback or directly after a cancel.
     */
    fun onProcessEnd() {
        peEnvironment.runOnRenderThread(AnalyticsSourceResolver(this, 1) as () -> Unit)
        stateHolder.postLoadingEffectValue(false)
    }
}
