/*
 * Pairs a frame id with the file path of that frame's exported mask image.
 */
package com.lormeren.video.business.eraser

data class ExportedMaskFrame(
    val frameId: Int,
    val maskImagePath: String,
)
