/*
 * Builds a prepared-state log line only when invoked. It reads the duration from the media player,
 * and the pending seek and the play request from the wrapping player.
 */
package com.lormeren.video.business.save;

import com.renvozo.mtplayer.IMediaPlayer;

import kotlin.jvm.functions.Function0;

public final class PreparedDurationLog implements Function0 {
    public final IMediaPlayer mediaPlayer;
    public final MtVideoPlayer player;

    @Override
    public final Object invoke() {
        // All three values are read at invoke time, not at construction, so the log shows the
        // state at the moment the message is built.
        long duration = this.mediaPlayer.getDuration();
        long pendingSeek = this.player.getPendingSeekPosition();
        boolean playRequested = this.player.getPlayWhenReady();
        return androidx.compose.runtime.snapshots.r_2.a(duration, "[MT] onPrepared duration=", " pendingSeek=")
                .append(pendingSeek).append(" playRequested=").append(playRequested).append(" softwareOnly=true").toString();
    }

    public PreparedDurationLog(MtVideoPlayer player, IMediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        this.player = player;
    }
}
