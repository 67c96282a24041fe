/*
 * Converts the AI result and mask bitmaps into base images and pushes them into the overlay eraser
 * as a manual effect. It then clears the AI brush's status and gesture stack and reprocesses the
 * frame.
 */
package com.lormeren.video.pixengine.mode.eliminate

import android.graphics.Bitmap
import com.nordadex.pixrendercore.tools.PEImageConvertUtils

/**
 * Action to apply AI eraser result to the eraser tool.
 */
internal class ApplyAiResultAction(
    private val bitmap: Bitmap,
    private val maskBitmap: Bitmap,
    private val mode: PEEliminateMode
) : () -> Unit {
    override fun invoke() {
        val baseImage = PEImageConvertUtils.vfcBaseImageFromBitmap(
            bitmap,
            false
        )
        val maskImage = PEImageConvertUtils.vfcBaseImageFromBitmap(
            maskBitmap,
            true,
            1,
        )
        // If either conversion fails nothing changes, and the AI brush keeps its status and stack.
        if (baseImage == null || maskImage == null) return
        mode.eraser.overlayParams.pushManualEffect(baseImage, maskImage, true)

        val aiEraser = mode.aiEliminateEffect.brushParams
        aiEraser.resetStatus()
        aiEraser.gestureDeliver?.clearStack()
        mode.frame?.process()
    }
}
