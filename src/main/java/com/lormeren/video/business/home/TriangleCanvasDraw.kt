/*
 * Fills a downward-pointing triangle across the whole draw area in the given color.
 */
package com.lormeren.video.business.home

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

private class TriangleCanvasDraw(
    private val color: Color
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        // The corners are top-left, top-right and bottom-center, so a 20×10 area gives (0,0),
        // (20,0) and (10,10).
        val downTriPath = Path().apply {
            moveTo(0f, 0f)
            lineTo(scope.size.width, 0f)
            lineTo(scope.size.width / 2, scope.size.height)
            close()
        }
        scope.drawPath(downTriPath, color)
    }
}
