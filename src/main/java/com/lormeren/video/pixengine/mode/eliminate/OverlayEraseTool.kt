/*
 * Manual brush tool that paints into overlayParams, whose gestureDeliver keeps the undo and redo
 * history reported through bindFlows. release sets up mask colour, mask size, brush flow, hardness
 * and edge, and a manual eliminate effect. It picks the brush mode and mask visibility from
 * stateHolder.postLoadingFlag. onStart and onStop only toggle mask visibility, and a stroke ends
 * through endStroke.
 */
package com.lormeren.video.pixengine.mode.eliminate

import androidx.compose.ui.graphics.Color
import app.edit.ToolMode
import com.lormeren.video.utils.DeviceLevelUtils
import com.nordadex.pixrendercore.params.PEEliminateParams
import com.nordadex.pixrendercore.params.PEOverlayMaskParams
import kotlinx.coroutines.flow.MutableStateFlow

class OverlayEraseTool(
    private val stateHolder: PEEliminateStateHolder,
) : ToolMode() {

    val overlayParams = PEOverlayMaskParams()

    /**
     * The mask is visible on start only while postLoadingFlag is true; updateEffect then applies
     * the change.
     */
    override fun onStart() {
        (stateHolder.postLoadingFlag.value).also { postLoading ->
            overlayParams.maskModel.showMask = postLoading
        }
        overlayParams.updateEffect()
    }

    override fun onStop() {
        overlayParams.maskModel.showMask = false
        overlayParams.updateEffect()
    }

    override fun isConsumeTouch(): Boolean {
        // Touches are consumed once there is a stroke that can be undone.
        return overlayParams.gestureDeliver.canUndo()
    }

    override fun release() {
        (stateHolder.postLoadingFlag.value).let { postLoading ->
            val brushMode = if (postLoading) 1 else 0
            val radius = Color(stateHolder.blurRadius)
            overlayParams.maskModel.let { maskModel ->
                maskModel.maskColorR = radius.red
                maskModel.maskColorG = radius.green
                maskModel.maskColorB = radius.blue
                maskModel.maskAlpha = radius.alpha
            }

            overlayParams.brushModel.run {
                setStepCount(Int.MAX_VALUE)
                // Any level other than LOW and MIDDLE gets the 800 size.
                setMaskSize(when (stateHolder.deviceLevel) {
                    DeviceLevelUtils.Level.LOW -> 400
                    DeviceLevelUtils.Level.MIDDLE -> 600
                    else -> 800
                })
            }

            overlayParams.jitterRange = 0.01f
            overlayParams.manualEffectParams = PEEliminateParams()
            overlayParams.isManualEffectMixMask = true
            overlayParams.postProcessMode = 100
            overlayParams.brushModel.apply {
                setPaintFlow(0.7f)
                setPaintHardness(0.9f)
                setPaintEdge(0f)
                setEraserFlow(0.7f)
                setEraserHardness(0.5f)
                setEraserEdge(0f)
            }
            overlayParams.isShowTotalMask = true
            overlayParams.brushModel.setBrushMode(brushMode)
            overlayParams.maskModel.showMask = brushMode != 0
            // updateEffect runs last, after every field above has been set.
            overlayParams.updateEffect()
        }
    }

    override fun onReset() {
        overlayParams.gestureDeliver.touchCancel()
    }

    override fun onPointProcess(point: FloatArray, onProcessEnd: () -> Unit) {
        endStroke(point, onProcessEnd)
    }

    override fun onPointDown(point: FloatArray) {
        overlayParams.gestureDeliver.touchMove(point[0], point[1])
    }

    override fun onPointMove(point: FloatArray) {
        overlayParams.updateEffect()
        overlayParams.gestureDeliver.touchStart(point[0], point[1])
    }

    override fun onPointUp() {
        overlayParams.gestureDeliver.redo()
    }

    override fun bindFlows(redoFlow: MutableStateFlow<Boolean>?, undoFlow: MutableStateFlow<Boolean>?) {
        // Both flows mirror the gesture history at the moment they are bound; this method does not
        // update them later.
        redoFlow?.value = overlayParams.gestureDeliver.canRedo()
        undoFlow?.value = overlayParams.gestureDeliver.canUndo()
    }

    override fun onCancel() {
        overlayParams.gestureDeliver.undo()
    }

    override fun onScale(scale: Float) {
        overlayParams.brushModel.setPaintSize(scale)
        overlayParams.brushModel.setEraserSize(scale)
    }

    override fun onRotate(scale: Float) {
        overlayParams.brushModel.setViewScale(scale)
    }

    fun endStroke(point: FloatArray, onProcessEnd: () -> Unit) {
        // onProcessEnd is called right after touchEnd, with no further processing of the stroke.
        overlayParams.gestureDeliver.touchEnd(point[0], point[1])
        onProcessEnd()
    }
}
