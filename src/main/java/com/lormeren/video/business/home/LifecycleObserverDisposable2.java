/*
 * Undoes a lifecycle registration when a DisposableEffect ends: dispose detaches the stored
 * StateLifecycleObserver from the owner's current Lifecycle.
 */
package com.lormeren.video.business.home;

public final class LifecycleObserverDisposable2 implements androidx.compose.runtime.DisposableEffectResult {
    public final androidx.lifecycle.LifecycleOwner owner;
    public final StateLifecycleObserver observer;

    public LifecycleObserverDisposable2(
            androidx.lifecycle.LifecycleOwner owner,
            StateLifecycleObserver observer) {
        this.owner = owner;
        this.observer = observer;
    }

    @Override
    public void dispose() {
        owner.getLifecycle().removeObserver(observer);
    }
}
