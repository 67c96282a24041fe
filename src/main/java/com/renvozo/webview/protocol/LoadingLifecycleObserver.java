/*
 * Closes a LoadingProtocol popup when the observed lifecycle owner is destroyed, so the popup does
 * not outlive it.
 */
package com.renvozo.webview.protocol;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public final class LoadingLifecycleObserver implements LifecycleObserver {

    public final LoadingProtocol protocol;

    public LoadingLifecycleObserver(LoadingProtocol loadingProtocol) {
        this.protocol = loadingProtocol;
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        protocol.dismissPopup();
    }
}
