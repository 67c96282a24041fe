/*
 * Toggles an ExoPlayer from a Boolean playing state: true pauses, false plays, and a null player
 * makes the call a no-op.
 */
package com.lormeren.video.business.rmbg;

import androidx.compose.runtime.MutableState;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlaybackToggleAction implements Function0 {

    public final MutableState isPlayingState;
    public final MutableState playerState;

    public PlaybackToggleAction(MutableState isPlayingState, MutableState playerState) {
        this.isPlayingState = isPlayingState;
        this.playerState = playerState;
    }

    @Override
    public final Object invoke() {
        // The flag is read, never written, so it changes only when something else updates it; a
        // null value throws on unboxing.
        if (((Boolean) this.isPlayingState.getValue()).booleanValue()) {
            Player player = (ExoPlayer) this.playerState.getValue();
            if (player != null) {
                player.pause();
            }
        } else {
            Player player = (ExoPlayer) this.playerState.getValue();
            if (player != null) {
                player.play();
            }
        }
        return Unit.INSTANCE;
    }
}
