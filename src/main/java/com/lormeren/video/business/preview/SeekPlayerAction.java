/*
 * Handles a seek to a position in milliseconds. If playback was on, it records that the seek
 * paused it and pauses the player. It then holds the player paused, jumps to the new position and
 * publishes that position to Compose state.
 */
package com.lormeren.video.business.preview;

import androidx.compose.runtime.MutableState;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SeekPlayerAction implements Function1 {
    public final MutableState isPlayingState;
    public final MutableState pausedBySeekState;
    public final MutableState playerState;
    public final MutableState positionState;

    public SeekPlayerAction(MutableState isPlayingState, MutableState pausedBySeekState, MutableState playerState, MutableState positionState) {
        this.isPlayingState = isPlayingState;
        this.pausedBySeekState = pausedBySeekState;
        this.playerState = playerState;
        this.positionState = positionState;
    }

    @Override
    public final Object invoke(Object obj) {
        // Unboxing throws on a null position before any state is touched.
        Long l = (Long) obj;
        long longValue = l.longValue();
        if (((Boolean) this.isPlayingState.getValue()).booleanValue()) {
            // Set before pausing so a later resume step can tell this pause from one the user
            // made; a seek while already paused leaves the marker unchanged.
            this.pausedBySeekState.setValue(Boolean.TRUE);
            Player player = (ExoPlayer) this.playerState.getValue();
            if (player != null) {
                player.pause();
            }
        }
        // The player is read again for each step, and a null player skips that call. m(false)
        // always comes before seekTo.
        Player activePlayer = (ExoPlayer) this.playerState.getValue();
        if (activePlayer != null) {
            activePlayer.setPlayWhenReady(false);
        }
        Player seekingPlayer = (ExoPlayer) this.playerState.getValue();
        if (seekingPlayer != null) {
            seekingPlayer.seekTo(longValue);
        }
        // Written even with no player; e.g. an argument of 5000 gives seekTo(5000) and a state
        // value of 5000.
        this.positionState.setValue(l);
        return Unit.INSTANCE;
    }
}
