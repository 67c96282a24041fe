/*
 * Reads the current frame's image into a bitmap and resumes the waiting coroutine with it. It
 * resumes with null when there is no frame, no image or no readable base image.
 */
package com.lormeren.video.pixengine.mode.eliminate

import android.graphics.Bitmap
import com.nordadex.pixrendercore.tools.PEImageConvertUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Action to read current frame image bitmap.
 */
internal class ReadFrameImageAction(
    private val mode: PEEliminateMode,
    private val continuation: Continuation<Bitmap?>
) : () -> Unit {
    override fun invoke() {
        val vfcBaseImage = mode.frame?.image?.readBaseImage()
        val bitmap = vfcBaseImage?.let {
            PEImageConvertUtils.bitmapFromVFCBaseImage(it, false)
        }
        // Each invoke resumes the continuation, so the action must run only once per continuation.
        continuation.resume(bitmap)
    }
}
