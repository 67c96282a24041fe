/*
 * Builds the full-size FrameLayout that hosts the media kit view and starts the media kit on it
 * with the screen and the canvas background colour as a hex string.
 */
package com.lormeren.video.business.rmwatermark.video

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import app.theme.AppColors
import com.lormeren.video.utils.ColorUtils

class MediaKitContainerFactory(
    private val screen: VideoRemoveWatermarkScreen,
    private val colorSource: AppColors
) : Function1<Context, FrameLayout> {

    override fun invoke(ctx: Context): FrameLayout {
        return FrameLayout(ctx).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // This runs inside apply, so the media kit is set up before the caller receives the
            // view.
            screen.stateHolder.initMediaKit(
                screen,
                this,
                ColorUtils.colorToHex(colorSource.bg_canva)
            )
        }
    }
}
