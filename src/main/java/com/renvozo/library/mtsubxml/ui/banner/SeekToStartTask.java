/*
 * Rewinds the player's MediaPlayer to 0 ms when one exists, without starting or pausing playback.
 * When there is no MediaPlayer, it does nothing.
 */
package com.renvozo.library.mtsubxml.ui.banner;

import android.media.MediaPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SeekToStartTask implements Function0 {
    public final SystemBannerVideoPlayer player;

    public SeekToStartTask(SystemBannerVideoPlayer systemBannerVideoPlayer) {
        this.player = systemBannerVideoPlayer;
    }

    @Override
    public final Object invoke() {
        MediaPlayer mediaPlayer = this.player.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
        }
        return Unit.INSTANCE;
    }
}
