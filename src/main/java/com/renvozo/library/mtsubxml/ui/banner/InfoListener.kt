/*
 * Watches MediaPlayer info events for the start of video rendering. It then dispatches a
 * PreviewDispatchAction built with the player and 1 on the main thread under this listener's
 * generation.
 */
package com.renvozo.library.mtsubxml.ui.banner

import android.media.MediaPlayer
import com.lormeren.video.business.preview.PreviewDispatchAction

class InfoListener(
    private val player: SystemBannerVideoPlayer,
    private val generation: Int
) : MediaPlayer.OnInfoListener {
    override fun onInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            player.runOnMainThread(generation, PreviewDispatchAction(player, 1))
        }
        // Returning false leaves the event unhandled for MediaPlayer; every other info code is
        // ignored.
        return false
    }
}
