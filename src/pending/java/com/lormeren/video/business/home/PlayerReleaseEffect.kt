package com.lormeren.video.business.home

import androidx.compose.runtime.DisposableEffectResult
import com.google.android.exoplayer2.p_2

class PlayerReleaseEffect(
    private val player: p_2,
    private val listener: HomeBannerVideoListener
) : DisposableEffectResult {
    override fun dispose() {
        player.h(listener)
        // Pausing runs synchronously, before the posted release gets a chance to run.
        player.pause()
        // The player is released on the shared handler's thread
        mainHandler.post { player.release() }
    }
}
