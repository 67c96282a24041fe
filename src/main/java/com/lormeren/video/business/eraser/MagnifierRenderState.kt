/*
 * Holds what a magnifier draws: an optional tip position, the stroke points, an optional mask
 * bitmap, and the stroke width and color.
 */
package com.lormeren.video.business.eraser

import android.graphics.Bitmap
import androidx.compose.ui.geometry.Offset

data class MagnifierRenderState(
    val tip: Offset?,
    val strokePoints: List<Offset>,
    val maskOverlay: Bitmap?,
    val strokeWidthPx: Float,
    val strokeColor: Int,
)
