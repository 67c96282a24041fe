/*
 * Draws a filled triangle in the given colour over the whole draw area, pointing up.
 */
package com.lormeren.video.business.enhance.video

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

class TrianglePathDrawer(
    private val color: Color
) : Function1<DrawScope, Unit> {
    override fun invoke(p1: DrawScope) {
        val path = Path().apply {
            // The apex is at the top centre and the base runs along the bottom edge; on an 18 by 6
            // pixel area the points are (9, 0), (18, 6) and (0, 6).
            moveTo(p1.size.width / 2f, 0f)
            lineTo(p1.size.width, p1.size.height)
            lineTo(0f, p1.size.height)
            close()
        }
        p1.drawPath(path, color)
    }
}
