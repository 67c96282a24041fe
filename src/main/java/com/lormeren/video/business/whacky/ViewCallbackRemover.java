/*
 * Dispose handler that removes the pending HideSystemBarsRunnable from the view's message queue
 * when the effect leaves composition. This keeps a delayed hide from running after the screen is
 * gone.
 */
package com.lormeren.video.business.whacky;

import android.view.View;

import androidx.compose.runtime.DisposableEffectResult;

public final class ViewCallbackRemover implements DisposableEffectResult {
    public final View view;
    public final HideSystemBarsRunnable runnable;

    public ViewCallbackRemover(View view, HideSystemBarsRunnable hideSystemBarsRunnable) {
        this.view = view;
        this.runnable = hideSystemBarsRunnable;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        view.removeCallbacks(runnable);
    }
}
