package com.lormeren.video.business.rmbg

import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.ExoPlayer
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.ticker

/**
 * Copies the player's current position into [videoCurrentPos] on every 10 ms tick,
 * or 0 while there is no player.
 */
private suspend fun trackVideoPosition(
    videoPlayer: MutableState<ExoPlayer?>,
    videoCurrentPos: MutableState<Long>
) = ticker(10L).consumeEach {
    // The ticker never closes, so this runs until cancelled, about 100 writes per second.
    videoCurrentPos.value = videoPlayer.value?.currentPosition ?: 0L
}
