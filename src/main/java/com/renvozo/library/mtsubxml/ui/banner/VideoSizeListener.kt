package com.renvozo.library.mtsubxml.ui.banner

import android.media.MediaPlayer

class VideoSizeListener(
    private val player: SystemBannerVideoPlayer,
    private val generation: Int
) : MediaPlayer.OnVideoSizeChangedListener {
    override fun onVideoSizeChanged(mp: MediaPlayer, width: Int, height: Int) {
        // Sends each reported video width and height to the main thread as an ApplyPlaybackTask
        // under this listener's generation.
        player.runOnMainThread(generation, ApplyPlaybackTask(player, width, height))
    }
}
