/*
 * Mirrors ExoPlayer callbacks into Compose MutableState holders so that composables reading them
 * recompose on playback changes. Reaching the ready state copies the player's duration. The end of
 * playback pauses and rewinds the player. An error zeroes both duration and position.
 */
package com.lormeren.video.business.preview

import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ExoPlayer

class PlayerStateListener(
    val isPlayingState: MutableState<Boolean>,
    val playerState: MutableState<ExoPlayer?>,
    val durationState: MutableState<Long>,
    val positionState: MutableState<Long>
) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        isPlayingState.value = isPlaying
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_READY) {
            // Falls back to 0 while no player is held in playerState.
            durationState.value = playerState.value?.duration ?: 0L
        }
        if (playbackState == Player.STATE_ENDED) {
            // playWhenReady is cleared before the seek so the rewound player stays paused;
            // positionState is reset by hand here because nothing else in this listener writes it.
            playerState.value?.setPlayWhenReady(false)
            playerState.value?.seekTo(0)
            positionState.value = 0L
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        positionState.value = 0L
        durationState.value = 0L
    }
}
