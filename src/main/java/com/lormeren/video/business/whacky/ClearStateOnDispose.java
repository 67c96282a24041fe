/*
 * Dispose handler for a DisposableEffect: when the effect leaves composition or restarts, it sets
 * the captured state to null, so that state must accept null.
 */
package com.lormeren.video.business.whacky;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

public final class ClearStateOnDispose implements DisposableEffectResult {
    public final MutableState state;

    public ClearStateOnDispose(MutableState mutableState) {
        this.state = mutableState;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        this.state.setValue(null);
    }
}
