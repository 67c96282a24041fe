/*
 * Sets scaling mode 1 and repeat mode 0 on a given ExoPlayer, attaches the listener held in
 * sourceState, and stores the player in playerState only after that.
 */
package com.lormeren.video.business.preview

import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.ExoPlayer

class PlayerSetupAction(
    @JvmField
    val sourceState: MutableState<PlayerStateListener>,
    @JvmField
    val playerState: MutableState<ExoPlayer?>,
) : Function1<ExoPlayer, Unit> {
    override fun invoke(player: ExoPlayer) {
        player.setVideoScalingMode(1)
        player.setRepeatMode(0)
        player.addListener(sourceState.value)

        playerState.value = player
    }
}
