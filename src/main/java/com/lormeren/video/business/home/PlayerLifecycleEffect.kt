/*
 * Builds a disposable effect that ties an ExoPlayer to a lifecycle. Each invocation creates a
 * PlayerLifecycleObserver from the player, the resume callback and the event state. It registers
 * the observer on the owner's lifecycle and returns a disposable holding both.
 */
package com.lormeren.video.business.home

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycle
import com.google.android.exoplayer2.ExoPlayer

class PlayerLifecycleEffect(
    val lifecycleOwner: LifecycleOwner,
    val player: ExoPlayer,
    val onResume: () -> Boolean,
    val state: MutableState<Lifecycle.Event?>
) : Function1<DisposableEffectScope, LifecycleObserverDisposable3>{

    override operator fun invoke(scope: DisposableEffectScope): LifecycleObserverDisposable3 {
        // Each effect run builds its own observer, so every registration has its own instance.
        val observer = PlayerLifecycleObserver(
            player = this.player,
            onResume = this.onResume,
            state = this.state
        )
        
        // Add observer
        lifecycleOwner.lifecycle.addObserver(observer)
        
        // Return the disposable holding owner and observer
        return LifecycleObserverDisposable3(lifecycleOwner, observer)
    }
}
