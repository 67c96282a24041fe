package com.lormeren.video.business.eraser

import android.graphics.Bitmap

/**
 * tip and maskOverlay may be null, and strokePoints may be empty.
 */
data class MagnifierRenderState(
    val tip: B.e?,
    val strokePoints: List<B.e>,
    val maskOverlay: Bitmap?,
    val strokeWidthPx: Float,
    val strokeColor: Int,
)
