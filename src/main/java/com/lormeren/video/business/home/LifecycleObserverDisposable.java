/*
 * Undoes a lifecycle observer registration when Compose disposes the DisposableEffect this object
 * was returned from.
 */
package com.lormeren.video.business.home;

import androidx.lifecycle.LifecycleOwner;

public final class LifecycleObserverDisposable implements androidx.compose.runtime.DisposableEffectResult {
    public final LifecycleOwner lifecycleOwner;
    public final androidx.lifecycle.LifecycleEventObserver observer;

    public LifecycleObserverDisposable(LifecycleOwner lifecycleOwner, androidx.lifecycle.LifecycleEventObserver observer) {
        this.lifecycleOwner = lifecycleOwner;
        this.observer = observer;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        // The lifecycle is fetched from the owner when dispose runs, and the observer given at
        // construction is the one removed.
        this.lifecycleOwner.getLifecycle().removeObserver(this.observer);
    }
}
