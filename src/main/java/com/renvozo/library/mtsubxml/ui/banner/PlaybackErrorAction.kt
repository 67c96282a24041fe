/*
 * Handles playback errors by releasing the whole player first and then passing the Throwable to
 * the holder's onVideoStartFailed under the tag "onError".
 */
package com.renvozo.library.mtsubxml.ui.banner

class PlaybackErrorAction(
    private val player: SystemBannerVideoPlayer,
    private val error: Throwable
) : () -> Unit {
    override fun invoke() {
        player.release()
        player.callback.onVideoStartFailed("onError", error)
    }
}
