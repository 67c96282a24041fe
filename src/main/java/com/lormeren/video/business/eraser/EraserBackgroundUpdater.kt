/*
 * Serves as a callback that paints the eraser screen's canvas container with the theme's canvas
 * background color, converted to ARGB.
 */
package com.lormeren.video.business.eraser

import androidx.compose.ui.graphics.toArgb
import com.nordadex.pixcontainer.PECanvasContainer
import app.theme.AppColors

/**
 * Applies the background color to the screen's canvas container.
 */
class EraserBackgroundUpdater(
    private val screen: EraserScreen,
    private val colorSource: AppColors,
) : (PECanvasContainer) -> Unit {
    override fun invoke(container: PECanvasContainer) {
        // Does nothing while the screen has not yet created its canvas container.
        screen.canvasContainer?.setGLBackgroundColor(colorSource.bg_canva.toArgb())
    }
}
