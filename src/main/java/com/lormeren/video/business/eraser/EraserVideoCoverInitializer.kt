/*
 * Initialises the media kit on a given cover FrameLayout through the screen's state holder. It
 * passes the screen itself and the theme's canvas background colour converted to a hex string.
 */
package com.lormeren.video.business.eraser

import android.widget.FrameLayout
import com.lormeren.video.utils.ColorUtils
import app.theme.AppColors

class EraserVideoCoverInitializer(
    private val eraserScreen: EraserVideoScreen,
    private val fragment: AppColors
) : (FrameLayout) -> Unit {
    override fun invoke(cover: FrameLayout) {
        eraserScreen.stateHolder.initMediaKit(
            eraserScreen,
            cover,
            ColorUtils.colorToHex(fragment.bg_canva)
        )
    }
}
