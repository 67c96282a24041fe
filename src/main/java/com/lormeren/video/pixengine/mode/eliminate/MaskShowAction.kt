/*
 * Reads the current frame's base image as a bitmap, turns the AI tool's mask back on, and resumes
 * the waiting coroutine with that bitmap.
 */
package com.lormeren.video.pixengine.mode.eliminate

import android.graphics.Bitmap
import com.nordadex.pixrendercore.tools.PEImageConvertUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class MaskShowAction(
    private val mode: PEEliminateMode,
    private val continuation: Continuation<Bitmap?>,
) : () -> Unit {
    override fun invoke() {
        // Yields null when there is no frame, no image or no base image, so the coroutine still
        // resumes.
        val bitmap = mode.frame
            ?.image
            ?.readBaseImage()
            ?.let { baseImage -> PEImageConvertUtils.bitmapFromVFCBaseImage(baseImage, false) }
        val brushParams = mode.aiEliminateEffect.brushParams
        brushParams.maskModel.showMask = true
        brushParams.updateEffect()
        // Resuming last means the caller receives the bitmap only after the mask is shown again.
        continuation.resume(bitmap)
    }
}
