package com.lormeren.video.business.home

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.W_2
import com.google.android.exoplayer2.p_2
import kotlin.jvm.functions.Function1

class ProjectEffectFactory(private val player: p_2, private val callback: (p_2?) -> Unit, private val state: W_2<Boolean>) :
    Function1<DisposableEffectScope, DisposableEffectResult> {
    /**
     * Each effect start builds a new disposer over this player, callback and state, released when
     * the effect leaves composition.
     */
    override fun invoke(p1: DisposableEffectScope): DisposableEffectResult {
        return PlayerDisposer2(player, callback, state)
    }
}
