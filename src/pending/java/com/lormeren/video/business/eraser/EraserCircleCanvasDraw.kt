package com.lormeren.video.business.eraser

import androidx.compose.ui.graphics.F0_2

class EraserCircleCanvasDraw(
    val strokeWidth: Float,
    val color: Long,
    val colorProvider: B.g_2,
) : (C.e) -> Unit {
    override fun invoke(drawScope: C.e) {
        // The circle's diameter equals the stroke width; a width of 40 gives radius 20.
        val radius = strokeWidth / 2.0f
        val borderWidth = drawScope.l1(2)
        val center = colorProvider.c()
        C.e.n0(drawScope, color, radius, center, null, 0, 120)
        // Outline ring drawn just inside the filled circle
        C.e.n0(drawScope, F0_2.e, (radius - (borderWidth / 2.0f)).coerceAtLeast(0.0f), colorProvider.c(), C.i_2(borderWidth, 0.0f, 0, 0, null, 30), 0, 104)
    }
}
