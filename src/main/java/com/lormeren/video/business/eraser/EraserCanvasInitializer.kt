package com.lormeren.video.business.eraser

import android.content.Context
import androidx.compose.ui.graphics.toArgb
import com.nordadex.pixcontainer.PECanvasContainer
import app.theme.AppColors

/**
 * Creates and caches the [PECanvasContainer], initializes the PE engine on first call,
 * and applies the background color.
 */
class EraserCanvasInitializer(
    private val screen: EraserScreen,
    private val colorSource: AppColors,
) : (Context) -> PECanvasContainer {
    override fun invoke(context: Context): PECanvasContainer {
        // The container is created and the engine initialized only on the first call; later calls
        // reuse the cached container and only reapply the color.
        if (screen.canvasContainer == null) {
            screen.canvasContainer = PECanvasContainer(context)
            screen.stateHolder.initPEEngine(screen.canvasContainer!!)
        }
        screen.canvasContainer?.setGLBackgroundColor(colorSource.bg_canva.toArgb())
        return screen.canvasContainer!!
    }
}
