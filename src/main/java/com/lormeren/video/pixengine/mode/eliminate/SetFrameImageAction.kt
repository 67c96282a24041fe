/*
 * Turns the bitmap into a base image and installs it as the current frame's image; nothing happens
 * when the conversion yields null or there is no frame.
 */
package com.lormeren.video.pixengine.mode.eliminate

import android.graphics.Bitmap
import com.nordadex.pixrendercore.tools.PEImageConvertUtils

internal class SetFrameImageAction(
    private val bitmap: Bitmap,
    private val mode: PEEliminateMode
) : () -> Unit {
    override fun invoke() {
        PEImageConvertUtils.vfcBaseImageFromBitmap(
            bitmap,
            false
        )?.let {
            mode.frame?.setupWithVFCBaseImage(it, true)
        }
    }
}
