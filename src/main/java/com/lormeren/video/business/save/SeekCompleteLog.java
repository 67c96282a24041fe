/*
 * Builds the seek-completion log line, recording whether the seek was exact and the player's
 * current position. The position is read when invoke runs, so it reflects the player at logging
 * time.
 */
package com.lormeren.video.business.save;

import com.renvozo.mtplayer.IMediaPlayer;

import kotlin.jvm.functions.Function0;

public final class SeekCompleteLog implements Function0 {
    public final boolean isExactSeek;
    public final IMediaPlayer player;

    public SeekCompleteLog(IMediaPlayer player, boolean isExactSeek) {
        this.isExactSeek = isExactSeek;
        this.player = player;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return "[MT] onSeekComplete isExactSeek=" + this.isExactSeek + " currentPosition=" + this.player.getCurrentPosition();
    }
}
