/*
 * Disposal hook for a Compose DisposableEffect. It detaches the given observer from the owner's
 * lifecycle when the effect leaves composition or its keys change.
 */
package com.lormeren.video.business.editor.cover;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleObserverDisposable implements DisposableEffectResult {

    public final LifecycleOwner owner;
    public final LifecycleStateObserver observer;

    public LifecycleObserverDisposable(LifecycleOwner owner, LifecycleStateObserver observer) {
        this.owner = owner;
        this.observer = observer;
    }

    @Override
    public final void dispose() {
        owner.getLifecycle().removeObserver(observer);
    }
}
