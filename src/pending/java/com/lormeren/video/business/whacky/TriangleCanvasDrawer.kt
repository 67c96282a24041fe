package com.lormeren.video.business.whacky

import androidx.compose.ui.graphics.i0_2
import androidx.compose.ui.graphics.l0_2

class TriangleCanvasDrawer : Function1<C.e, Unit> {
    override fun invoke(canvas: C.e) {
        val path: i0_2 = l0_2.a()
        // Three points: half of e at y 0, then (e, c), then (0, c). For e = 40 and c = 30 that is
        // (20, 0), (40, 30), (0, 30).
        path.j(B.k_2.e(canvas.b()) / 2.0f, 0.0f)
        path.n(B.k_2.e(canvas.b()), B.k_2.c(canvas.b()))
        path.n(0.0f, B.k_2.c(canvas.b()))
        // Closing joins (0, c) back to the first point, so no explicit third edge is needed.
        path.close()
        C.e.b1(canvas, path, WhackyPlayScreenComposables.accentColor, 0.0f, null, 60)
    }
}
