/*
 * Undoes a lifecycle registration when a Compose disposable effect leaves the composition: dispose
 * takes the captured observer off the captured owner's lifecycle, so the observer gets no
 * lifecycle events after disposal.
 */
package com.lormeren.video.business.home;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleObserverDisposable3 implements DisposableEffectResult {
    public final LifecycleOwner owner;
    public final PlayerLifecycleObserver observer;

    public LifecycleObserverDisposable3(LifecycleOwner owner, PlayerLifecycleObserver observer) {
        this.owner = owner;
        this.observer = observer;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        this.owner.getLifecycle().removeObserver(this.observer);
    }
}
