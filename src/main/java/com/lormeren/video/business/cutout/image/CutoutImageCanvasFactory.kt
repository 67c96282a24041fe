package com.lormeren.video.business.cutout.image

import android.content.Context
import androidx.compose.ui.graphics.toArgb
import app.theme.AppColors
import com.nordadex.pixcontainer.PECanvasContainer

/**
 * The cutout canvas's factory (CutoutImageVideoViewContent's): a new container with the two
 * checkerboard colours that the segment mode draws behind the cutout, kept on the screen, with the
 * engine started on it and the canvas colour behind the picture, as the AI background's and AI
 * replace's canvas factories do.
 */
class CutoutImageCanvasFactory(
    private val screen: CutoutImageScreen,
    private val colors: AppColors,
) : (Context) -> PECanvasContainer {
    override fun invoke(context: Context): PECanvasContainer {
        val container = PECanvasContainer(context)
        screen.stateHolder.peSegmentStateHolder.canvasColors.value = colors.bg_b.toArgb() to colors.bg_canva.toArgb()
        screen.peCanvasContainer = container
        screen.stateHolder.initPEEngine(container)
        container.setGLBackgroundColor(colors.bg_canva.toArgb())
        return container
    }
}
