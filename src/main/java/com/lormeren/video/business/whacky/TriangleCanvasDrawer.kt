package com.lormeren.video.business.whacky

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

class TriangleCanvasDrawer : Function1<DrawScope, Unit> {
    override fun invoke(canvas: DrawScope) {
        val path: Path = Path()
        // Three points: half the width at y 0, then (width, height), then (0, height). For 40 x 30 that is
        // (20, 0), (40, 30), (0, 30).
        path.moveTo(canvas.size.width / 2.0f, 0.0f)
        path.lineTo(canvas.size.width, canvas.size.height)
        path.lineTo(0.0f, canvas.size.height)
        // Closing joins (0, c) back to the first point, so no explicit third edge is needed.
        path.close()
        canvas.drawPath(path, HintBubbleColor)
    }
}
