/*
 * Serves as a DisposableEffect body. Each run registers a LifecycleStateObserver that writes
 * lifecycle events into the shared MutableState. It then returns a LifecycleObserverDisposable
 * built from the same owner and observer.
 */
package com.lormeren.video.business.editor.cover

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverEffect(val owner: LifecycleOwner, val stateHolder: MutableState<Lifecycle.Event>) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val observer = LifecycleStateObserver(stateHolder)
        // A newly added observer is sent the events up to the owner's current state, so the state
        // is filled at once.
        owner.lifecycle.addObserver(observer)
        return LifecycleObserverDisposable(owner, observer)
    }
}
