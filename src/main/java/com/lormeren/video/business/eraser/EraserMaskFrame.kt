/*
 * Holds one mask bitmap together with its frame id and its playback position in milliseconds.
 */
package com.lormeren.video.business.eraser

import android.graphics.Bitmap

data class EraserMaskFrame(
    val frameId: Int,
    val positionMs: Long,
    val maskBitmapSnapshot: Bitmap
)
