/*
 * Used as the body of a DisposableEffect: it registers an observer that writes lifecycle events
 * into the given state, then returns a disposable built from the same owner and observer. Each run
 * of the effect adds a new observer.
 */
package com.lormeren.video.business.home

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val stateHolder: MutableState<Lifecycle.Event?>
) :
    Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(p1: DisposableEffectScope): DisposableEffectResult {
        val observer = StateLifecycleObserver(stateHolder)
        lifecycleOwner.lifecycle.addObserver(observer)
        return LifecycleObserverDisposable2(lifecycleOwner, observer)
    }
}
