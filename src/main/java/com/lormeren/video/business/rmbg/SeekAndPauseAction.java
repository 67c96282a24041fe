/*
 * Seeks an ExoPlayer to a position in milliseconds: if playback was on, it marks the pause as
 * caused by the seek and pauses, then seeks and publishes the position to Compose state.
 */
package com.lormeren.video.business.rmbg;

import androidx.compose.runtime.MutableState;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SeekAndPauseAction implements Function1 {
    public final MutableState isPlayingState;
    public final MutableState pausedBySeekState;
    public final MutableState playerState;
    public final MutableState positionState;

    public SeekAndPauseAction(MutableState isPlayingState, MutableState pausedBySeekState, MutableState playerState, MutableState positionState) {
        this.isPlayingState = isPlayingState;
        this.pausedBySeekState = pausedBySeekState;
        this.playerState = playerState;
        this.positionState = positionState;
    }

    @Override
    public final Object invoke(Object obj) {
        // A null argument throws on unboxing before any state changes.
        Long l = (Long) obj;
        long longValue = l.longValue();
        if (((Boolean) this.isPlayingState.getValue()).booleanValue()) {
            // Marked before pausing so a resume step can restart only playback this seek stopped;
            // seeking while paused leaves the marker as it was.
            this.pausedBySeekState.setValue(Boolean.TRUE);
            Player player = (ExoPlayer) this.playerState.getValue();
            if (player != null) {
                player.pause();
            }
        }
        // Unlike SeekPlayerAction, there is no m(false) call before seekTo. positionState is
        // updated even with no player.
        Player seekingPlayer = (ExoPlayer) this.playerState.getValue();
        if (seekingPlayer != null) {
            seekingPlayer.seekTo(longValue);
        }
        // For example, 12000 gives seekTo(12000) and a state value of 12000.
        this.positionState.setValue(l);
        return Unit.INSTANCE;
    }
}
