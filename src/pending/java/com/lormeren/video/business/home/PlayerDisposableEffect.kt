package com.lormeren.video.business.home

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.p_2

internal class PlayerDisposableEffect(
    private val visibleState: MutableState<Boolean>,
    private val readyState: MutableState<Boolean>,
    private val player: p_2,
    private val videoUrl: String?,
    private val autoPlay: Boolean,
) : (DisposableEffectScope) -> Any {
    override fun invoke(scope: DisposableEffectScope): Any {
        val listener =
            FirstFrameListener(visibleState, readyState, player, videoUrl, autoPlay)
        // player.Q gets the listener only when autoPlay is true. PlayerDisposer receives the same
        // flag and listener.
        if (autoPlay) {
            player.Q(listener)
        }
        return PlayerDisposer(autoPlay, player, listener)
    }
}
