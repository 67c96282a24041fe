/*
 * Forwards MediaPlayer completion to the player's main-thread dispatch, tagged with this
 * listener's generation, as a RalmeVelMultiAction built with the player and 2.
 */
package com.renvozo.library.mtsubxml.ui.banner

import android.media.MediaPlayer
import com.lormeren.video.business.ralmevel.RalmeVelMultiAction

class CompletionListener(
    private val player: SystemBannerVideoPlayer,
    private val generation: Int
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        player.runOnMainThread(generation, RalmeVelMultiAction(player, 2))
    }
}
