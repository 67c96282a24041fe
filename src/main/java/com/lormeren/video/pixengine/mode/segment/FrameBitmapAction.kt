/*
 * When run, reads the base image of the mode's current frame, converts it to a Bitmap and resumes
 * the waiting coroutine with it, or with null when there is no frame or image.
 */
package com.lormeren.video.pixengine.mode.segment

import android.graphics.Bitmap
import com.nordadex.pixrendercore.tools.PEImageConvertUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class FrameBitmapAction constructor(
    private val mode: PESegmentMode,
    private val continuation: Continuation<Bitmap?>
) : () -> Unit {

    override fun invoke() {
        val frame = mode.frame
        val bitmapFromVFCBaseImage =
            frame?.image?.readBaseImage()?.let {
                PEImageConvertUtils.bitmapFromVFCBaseImage(
                    it,
                    false
                )
            }
        // The continuation is resumed once per run, with null when nothing was read.
        continuation.resume(bitmapFromVFCBaseImage)
    }
}
