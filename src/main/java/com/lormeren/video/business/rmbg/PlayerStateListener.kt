/*
 * Copies ExoPlayer callbacks into Compose state so that UI reading these states recomposes when
 * playback changes.
 */
package com.lormeren.video.business.rmbg

import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ExoPlayer

class PlayerStateListener(
    private val isPlaying: MutableState<Boolean>,
    private val player: MutableState<ExoPlayer?>,
    private val duration: MutableState<Long>,
    private val currentPosition: MutableState<Long>
) : Player.Listener {

    /**
     * The parameter shadows the field, so the field has to be reached through this.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        this.isPlaying.value = isPlaying
    }

    override fun onPlaybackStateChanged(state: Int) {
        // Duration is read only once the player is ready. Other states leave the last stored
        // duration in place.
        if (state == Player.STATE_READY) {
            val currentPlayer = player.value
            // If no player is held yet, the duration falls back to 0.
            val durationValue = currentPlayer?.getDuration() ?: 0L
            duration.value = durationValue
        }
    }

    /**
     * On an error, position and duration are reset to 0, but isPlaying is left for
     * onIsPlayingChanged to update.
     */
    override fun onPlayerError(error: PlaybackException) {
        currentPosition.value = 0L
        duration.value = 0L
    }
}
