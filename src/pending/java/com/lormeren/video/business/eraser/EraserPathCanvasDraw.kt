package com.lormeren.video.business.eraser

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.l0_2

class EraserPathCanvasDraw(
    val strokeWidth: Float,
    val color: Long,
    val pointsState: MutableState<List<B.e>>,
) : (C.e) -> Unit {
    override fun invoke(drawScope: C.e) {
        val points = pointsState.value
        // Zero or one point draws nothing, because at least two points are needed to form a
        // segment.
        if (points.size > 1) {
            val stroke = C.i_2(strokeWidth, 0.0f, 1, 1, null, 18)
            val path = l0_2.a()
            // Start the path at the first point, then connect the remaining points in order
            path.j(B.e.d(pointsState.value.first().a), B.e.e(pointsState.value.first().a))
            val pointCount = pointsState.value.size
            // Index 0 already started the path, so the loop begins at 1; two points add exactly
            // one segment.
            for (index in 1 until pointCount) {
                path.n(B.e.d(pointsState.value[index].a), B.e.e(pointsState.value[index].a))
            }
            C.e.b1(drawScope, path, color, 0.0f, stroke, 52)
        }
    }
}
