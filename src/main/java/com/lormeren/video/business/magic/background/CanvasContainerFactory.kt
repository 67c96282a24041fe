/*
 * Hands out one PECanvasContainer per screen: the first call builds it, sets the segment canvas
 * colors, caches it on the screen and initializes the engine with it, while later calls reuse it.
 */
package com.lormeren.video.business.magic.background

import android.content.Context
import androidx.compose.ui.graphics.toArgb
import com.nordadex.pixcontainer.PECanvasContainer
import app.theme.AppColors

class CanvasContainerFactory(
    val screen: MagicBackgroundScreen,
    val palette: AppColors,
) : (Context) -> PECanvasContainer {
    override fun invoke(context: Context): PECanvasContainer {
        if (screen.canvasContainer == null) {
            val container = PECanvasContainer(context)
            screen.stateHolder.peSegmentStateHolder.canvasColors.value = palette.bg_b.toArgb() to palette.bg_canva.toArgb()

            screen.canvasContainer = container
            screen.stateHolder.initPEEngine(screen.canvasContainer!!)
        }
        // Runs on every call, so a reused container still takes the current palette's canvas
        // color.
        screen.canvasContainer?.setGLBackgroundColor(palette.bg_canva.toArgb())
        return screen.canvasContainer!!
    }
}
