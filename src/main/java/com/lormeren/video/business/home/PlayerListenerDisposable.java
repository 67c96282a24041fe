/*
 * Holds the ExoPlayer and FirstVideoSizeListener that a DisposableEffect needs to undo its work.
 * The runtime calls dispose when the effect leaves composition or its keys change.
 */
package com.lormeren.video.business.home;

// Removes the FirstVideoSizeListener from the player on disposal.
public final class PlayerListenerDisposable implements androidx.compose.runtime.DisposableEffectResult {
    public final com.google.android.exoplayer2.ExoPlayer player;
    public final com.lormeren.video.business.home.FirstVideoSizeListener listener;

    public PlayerListenerDisposable(
            com.google.android.exoplayer2.ExoPlayer player,
            com.lormeren.video.business.home.FirstVideoSizeListener listener) {
        this.player = player;
        this.listener = listener;
    }

    @Override
    public void dispose() {
        // Only this listener instance is detached; the player is not released here.
        player.removeListener(listener);
    }
}
