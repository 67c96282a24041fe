/*
 * Tears down an ExoPlayer when a Compose effect is disposed: detaches the state-held listener,
 * pauses playback, schedules release, then reports false to the caller.
 */
package com.lormeren.video.business.home

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.ExoPlayer

class PlayerDisposer2(
    private val player: ExoPlayer,
    private val onDispose: (Boolean) -> Unit,
    private val state: MutableState<PlaybackStateListener>
) : DisposableEffectResult {
    override fun dispose() {
        // Removes whatever listener the state holds now, so that value must be the one registered.
        player.removeListener(state.value)
        player.pause()
        // Release on the main thread once pending work has finished
        mainHandler.post {
            player.release()
        }
        // This runs before the posted release executes.
        onDispose(false)
    }
}
