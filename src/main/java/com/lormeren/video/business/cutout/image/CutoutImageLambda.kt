package com.lormeren.video.business.cutout.image

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.lormeren.video.business.enhance.guide.proBadgeColor
import com.nordadex.pixcontainer.PECanvasContainer

/**
 * Shared callback: variant 0 ignores a [PECanvasContainer], any other variant draws on a [DrawScope].
 */
class CutoutImageLambda(
    private val variant: Int,
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (variant) {
            0 -> {
                // Cast only: nothing is drawn, and a value of another type throws
                // ClassCastException.
                p1 as PECanvasContainer
            }

            else -> {
                val drawScope = p1 as DrawScope
                val width = drawScope.size.width
                val height = drawScope.size.height

                // Bell-shaped curve from the bottom-left to the bottom-right corner, peaking at the top center
                val path = Path()
                path.moveTo(0f, height)
                val quarterWidth = width * 0.25f
                // For width 100 the controls sit at x=25, first at the bottom then at the top, so
                // the curve rises steeply to its peak at (50, 0).
                path.cubicTo(quarterWidth, height, quarterWidth, 0f, width * 0.5f, 0f)
                val threeQuarterWidth = width * 0.75f
                path.cubicTo(threeQuarterWidth, 0f, threeQuarterWidth, height, width, height)
                // Closing adds the straight bottom edge back to the start, making a fillable
                // shape.
                path.close()
                drawScope.drawPath(path, proBadgeColor)
            }
        }
    }

}
