/*
 * Runs once with a created ExoPlayer. It sets looping, applies the caller's configuration,
 * attaches the current listener, and publishes the player into Compose state.
 */
package com.lormeren.video.business.rmbg

import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.ExoPlayer

private class PlayerSetupAction(
    private val playerConfigurer: ExoPlayer.() -> Unit,
    private val mediaItemState: MutableState<PlayerStateListener>,
    private val playerState: MutableState<ExoPlayer?>
) : (ExoPlayer) -> Unit {
    override fun invoke(player: ExoPlayer) {
        // 1 is ExoPlayer's repeat-one mode. It is set before playerConfigurer runs, so the
        // configurer can override it.
        player.repeatMode = 1
        player.playerConfigurer()
        player.addListener(mediaItemState.value)
        // The player is published last, so observers see it already configured and listened to.
        playerState.value = player
    }
}
