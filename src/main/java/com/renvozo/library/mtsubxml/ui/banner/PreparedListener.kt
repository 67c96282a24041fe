/*
 * Forwards MediaPlayer's prepared callback to the main thread under this listener's generation. It
 * passes a HomeProjectOrVideoAction built with 1, the player and the prepared MediaPlayer.
 */
package com.renvozo.library.mtsubxml.ui.banner

import android.media.MediaPlayer
import com.lormeren.video.business.home.HomeProjectOrVideoAction

class PreparedListener(
    private val player: SystemBannerVideoPlayer,
    private val generation: Int
) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        player.runOnMainThread(generation, HomeProjectOrVideoAction(1, player, mp))
    }
}
