/*
 * Ends a seek gesture: it restarts playback only if the seek had paused a playing player, then
 * clears that marker so the next gesture starts fresh.
 */
package com.lormeren.video.business.preview;

import androidx.compose.runtime.MutableState;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResumePlaybackAction implements Function0 {

    public final MutableState pausedBySeekState;
    public final MutableState playerState;

    public ResumePlaybackAction(MutableState pausedBySeekState, MutableState playerState) {
        this.pausedBySeekState = pausedBySeekState;
        this.playerState = playerState;
    }

    @Override
    public final Object invoke() {
        // A true marker means a seek paused playback, so play resumes; when false, the player is
        // left as it is.
        if (((Boolean) this.pausedBySeekState.getValue()).booleanValue()) {
            Player player = (ExoPlayer) this.playerState.getValue();
            if (player != null) {
                player.play();
            }
        }
        // Cleared on every call, even when no player exists.
        this.pausedBySeekState.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
