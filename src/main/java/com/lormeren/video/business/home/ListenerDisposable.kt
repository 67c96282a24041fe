package com.lormeren.video.business.home

import androidx.compose.runtime.DisposableEffectResult
import com.google.android.exoplayer2.ExoPlayer

/**
 * Disposable that removes the listener from the player when enabled
 */
class ListenerDisposable(
    private val enabled: Boolean,
    private val player: ExoPlayer,
    private val listener: FirstFrameListener
) : DisposableEffectResult {
    override fun dispose() {
        // Removal runs only when enabled; otherwise dispose leaves the player's listeners
        // untouched.
        if (enabled) {
            player.removeListener(listener)
        }
    }
}
