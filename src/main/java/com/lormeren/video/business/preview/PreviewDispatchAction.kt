/*
 * Works as a lazy initializer or a plain callback, with the behavior chosen by mode. Mode 0
 * returns the video_preview_title argument of a VideoPreviewScreen; any other mode starts frame
 * rendering on a SystemBannerVideoPlayer and returns Unit.
 */
package com.lormeren.video.business.preview

import android.os.Looper
import com.lormeren.video.business.editor.VideoStudioBannerAction
import com.renvozo.library.mtsubxml.ui.banner.GuardedAction
import com.renvozo.library.mtsubxml.ui.banner.SystemBannerVideoPlayer
import com.nordadex.androidx.core.extension.getStringOrNull

class PreviewDispatchAction(
    @JvmField
    val target: Any,
    @JvmField
    val mode: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                val fragment = target as VideoPreviewScreen
                val requireArguments = fragment.requireArguments()
                // The result may be null, which onCreate treats the same as an empty title.
                return requireArguments.getStringOrNull("video_preview_title")
            }
            else -> {
                // The cast throws if target is not that player type.
                val player = target as SystemBannerVideoPlayer

                if (!player.isFrameRendering && !player.isReleased) {
                    // The flag is set before the work runs or is posted, so further calls while it
                    // is pending, or after release, do nothing.
                    player.isFrameRendering = true

                    val action = VideoStudioBannerAction(player, 2)
                    val guarded = GuardedAction(player, action)

                    // Run directly on the main thread, otherwise hand it to the main handler
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        guarded.invoke()
                    } else {
                        player.mainHandler.post(guarded::invoke)
                    }
                }
                return Unit
            }
        }
    }
}
