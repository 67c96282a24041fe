/*
 * Adapts the player, a Boolean callback and a listener state holder into the function a disposable
 * effect runs, returning a PlayerDisposer2 built from all three.
 */
package com.lormeren.video.business.home

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.ExoPlayer

class ProjectEffectFactory(private val player: ExoPlayer, private val callback: (Boolean) -> Unit, private val state: MutableState<PlaybackStateListener>) :
    Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(p1: DisposableEffectScope): DisposableEffectResult {
        return PlayerDisposer2(player, callback, state)
    }
}
