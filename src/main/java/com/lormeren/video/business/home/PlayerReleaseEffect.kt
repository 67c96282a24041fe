package com.lormeren.video.business.home

import androidx.compose.runtime.DisposableEffectResult
import com.google.android.exoplayer2.ExoPlayer

class PlayerReleaseEffect(
    private val player: ExoPlayer,
    private val listener: HomeBannerVideoListener
) : DisposableEffectResult {
    override fun dispose() {
        player.removeListener(listener)
        // Pausing runs synchronously, before the posted release gets a chance to run.
        player.pause()
        // The player is released on the shared handler's thread
        mainHandler.post { player.release() }
    }
}
