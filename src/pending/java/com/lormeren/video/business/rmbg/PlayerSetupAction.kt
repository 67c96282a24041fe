package com.lormeren.video.business.rmbg

import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.p_2

private class PlayerSetupAction(
    private val playerConfigurer: p_2.() -> Unit,
    private val mediaItemState: MutableState<PlayerStateListener>,
    private val playerState: MutableState<p_2?>
) : (p_2) -> Unit {
    override fun invoke(player: p_2) {
        // The player is published to playerState last, after configuration and the
        // PlayerStateListener are applied.
        player.a(1)
        player.playerConfigurer()
        player.Q(mediaItemState.value)
        playerState.value = player
    }
}
