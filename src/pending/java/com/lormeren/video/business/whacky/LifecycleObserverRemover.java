/*
 * Dispose handler that unregisters a WhackyResumeObserver from the owner's lifecycle when the
 * effect leaves composition. It must be given the same owner the observer was added to.
 */
package com.lormeren.video.business.whacky;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleObserverRemover implements DisposableEffectResult {
    public final WhackyResumeObserver activity;
    public final LifecycleOwner valueOf;

    public LifecycleObserverRemover(LifecycleOwner lifecycleOwner, WhackyResumeObserver whackyResumeObserver) {
        this.valueOf = lifecycleOwner;
        this.activity = whackyResumeObserver;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        this.valueOf.getLifecycle().removeObserver(this.activity);
    }
}
