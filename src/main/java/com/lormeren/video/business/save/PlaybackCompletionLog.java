/*
 * Builds the completion log line lazily, reading the owner's play-when-ready flag and the player's
 * looping flag only when invoke runs, so both values are current at logging time.
 */
package com.lormeren.video.business.save;

import com.renvozo.mtplayer.IMediaPlayer;

import kotlin.jvm.functions.Function0;

public final class PlaybackCompletionLog implements Function0 {
    public final MtVideoPlayer owner;
    public final IMediaPlayer player;

    public PlaybackCompletionLog(MtVideoPlayer owner, IMediaPlayer player) {
        this.owner = owner;
        this.player = player;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return "[MT] onCompletion playRequested=" + this.owner.getPlayWhenReady() + " looping=" + this.player.isLooping();
    }
}
