package com.lormeren.video.business.home

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import com.google.android.exoplayer2.p_2

class PlayerLifecycleEffect(
    val lifecycleOwner: LifecycleOwner,
    val player: p_2,
    val onDispose: Function0<Unit>,
    val playerState: MutableState<PlayerStateListener>
) : Function1<DisposableEffectScope, LifecycleObserverDisposable3>{

    /**
     * Each invocation creates and registers a new observer. The returned object keeps the owner
     * together with that exact observer instance.
     */
    override operator fun invoke(scope: DisposableEffectScope): LifecycleObserverDisposable3 {
        val observer = PlayerLifecycleObserver(
            player = this.player,
            onDispose = this.onDispose,
            playerState = this.playerState
        )
        
        // Add observer
        lifecycleOwner.lifecycle.addObserver(observer)
        
        // Return the disposable holding owner and observer
        return LifecycleObserverDisposable3(owner = lifecycleOwner, observer = observer)
    }
}
