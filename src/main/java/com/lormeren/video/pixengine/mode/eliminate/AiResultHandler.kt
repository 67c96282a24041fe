/*
 * Wraps each AI result bitmap and its mask in an ApplyAiResultAction and queues it through
 * mode.runOnFrame for the mode's current frame.
 */
package com.lormeren.video.pixengine.mode.eliminate

import android.graphics.Bitmap

/**
 * Handler for AI eraser results.
 */
class AiResultHandler(
    private val mode: PEEliminateMode
) : (Bitmap, Bitmap) -> Unit {
    override fun invoke(result: Bitmap, mask: Bitmap) {
        val action = ApplyAiResultAction(result, mask, mode)
        mode.runOnFrame(mode.frame, true, action)
    }
}
