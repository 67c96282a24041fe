/*
 * Ties an ExoPlayer's lifetime to a composition effect: when the effect is disposed, the player is
 * released and must not be used again.
 */
package com.lormeren.video.business.ralmevel;

import androidx.compose.runtime.DisposableEffectResult;

public final class PlayerDisposable implements DisposableEffectResult {
    public final com.google.android.exoplayer2.ExoPlayer player;

    public PlayerDisposable(com.google.android.exoplayer2.ExoPlayer player) {
        this.player = player;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        this.player.release();
    }
}
