/*
 * Wraps a MediaPlayer error's what and extra codes in MediaPlayerPlaybackException and sends a
 * PlaybackErrorAction to the main thread under this listener's generation.
 */
package com.renvozo.library.mtsubxml.ui.banner

import android.media.MediaPlayer

class ErrorListener(
    private val player: SystemBannerVideoPlayer,
    private val generation: Int
) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        player.runOnMainThread(
            generation,
            PlaybackErrorAction(player, SystemBannerVideoPlayer.MediaPlayerPlaybackException(what, extra))
        )
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true
    }
}
