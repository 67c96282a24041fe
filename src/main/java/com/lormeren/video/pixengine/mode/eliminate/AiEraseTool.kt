/*
 * Brush tool for the AI eraser. Strokes are drawn into brushParams through its gestureDeliver.
 * When a stroke ends, the mask is turned into a bitmap and handed to a fresh AIEliminateEffect on
 * stateHolder's scope, together with currentImageProvider. release does the brush setup and is
 * called once the params sit in the frame pipeline. With no network, the stroke ends without a
 * request.
 */
package com.lormeren.video.pixengine.mode.eliminate

import android.graphics.Bitmap
import androidx.compose.ui.graphics.Color
import app.edit.ToolMode
import com.lormeren.video.utils.DeviceLevelUtils
import com.lormeren.video.utils.NetworkUtil
import com.nordadex.pixrendercore.params.PEBrushParams
import com.nordadex.pixrendercore.tools.PEImageConvertUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import appcontext.AppContextHolder

/**
 * Brush tool whose finished stroke mask is sent, with the current image, to the AI eraser, whose
 * result goes to aiResultHandler; it exposes no undo or redo of its own.
 */
class AiEraseTool(
    private val stateHolder: PEEliminateStateHolder,
    private val aiResultHandler: AiResultHandler,
    private val currentImageProvider: suspend () -> Bitmap?
) : ToolMode() {

    val brushParams = PEBrushParams()

    override fun onStart() {
    }

    override fun onStop() {
    }

    override fun isConsumeTouch(): Boolean {
        // Touches are consumed only while the stroke has something to undo; with no gestureDeliver
        // yet the answer is false.
        return brushParams.gestureDeliver?.canUndo() ?: false
    }

    override fun release() {
        brushParams.apply {
            // The stateHolder.blurRadius value is read as a packed colour and split into the
            // mask's four channels.
            val radius = Color(stateHolder.blurRadius)

            maskModel.maskColorR = radius.red
            maskModel.maskColorG = radius.green
            maskModel.maskColorB = radius.blue
            maskModel.maskAlpha = radius.alpha
            brushModel.setStepCount(Int.MAX_VALUE)
            // Mask size grows with device level: 400 for LOW, 600 for MIDDLE and 800 for the two
            // top levels.
            brushModel.setMaskSize(when (stateHolder.deviceLevel) {
                DeviceLevelUtils.Level.LOW -> 400
                DeviceLevelUtils.Level.MIDDLE -> 600
                DeviceLevelUtils.Level.HIGH, DeviceLevelUtils.Level.V_HIGH-> 800
            })
            brushModel.setBrushMode(0)
            maskModel.showMask = false
            prepare()
            updateEffect()
        }
    }

    override fun onReset() {
        brushParams.gestureDeliver?.touchCancel()
    }

    override fun onPointProcess(point: FloatArray, onProcessEnd: () -> Unit) {
        brushParams.apply {
            gestureDeliver?.touchEnd(point[0], point[1])
            // Offline, the stroke has already been ended and onProcessEnd runs at once;
            // brushParams is not reset, so the painted mask stays.
            if (!NetworkUtil.isNetworkEnable(AppContextHolder.context())) {
                NetworkUtil.showNetworkErrorToast()
                onProcessEnd()
                return
            }
            // maskBitmap is null when the brush has no mask image, and the request is still made
            // with that null.
            val maskBitmap = maskImage?.let {
                PEImageConvertUtils.bitmapFromVFCBaseImage(it, true, 104, 4)
            }
            // Status is reset after the mask bitmap has been taken and before the request starts.
            resetStatus()
            stateHolder.stateHolderScope.launch {
                AIEliminateEffect(stateHolder, aiResultHandler, currentImageProvider).requestAiEraser(onProcessEnd, maskBitmap)
            }
        }
    }

    override fun onPointDown(point: FloatArray) {
        brushParams.gestureDeliver?.touchMove(point[0], point[1])
    }

    override fun onPointMove(point: FloatArray) {
        brushParams.also {
            it.updateEffect()
            it.gestureDeliver?.touchStart(point[0], point[1])
        }
    }

    override fun onPointUp() {
    }

    override fun bindFlows(redoFlow: MutableStateFlow<Boolean>?, undoFlow: MutableStateFlow<Boolean>?) {
        // This tool offers no undo or redo, so both flows are forced to false.
        redoFlow?.value = false
        undoFlow?.value = false
    }

    override fun onCancel() {
    }

    override fun onScale(scale: Float) {
        brushParams.brushModel.setPaintSize(scale)
        brushParams.brushModel.setEraserSize(scale)
    }

    override fun onRotate(scale: Float) {
        brushParams.brushModel.setViewScale(scale)
    }
}
