/*
 * Pauses the player's current MediaPlayer only when one exists and isPlaying reports true. A null
 * player or one that is not playing is left untouched.
 */
package com.renvozo.library.mtsubxml.ui.banner;

import android.media.MediaPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PausePlayerTask implements Function0 {
    public final SystemBannerVideoPlayer player;

    public PausePlayerTask(SystemBannerVideoPlayer systemBannerVideoPlayer) {
        this.player = systemBannerVideoPlayer;
    }

    @Override
    public final Object invoke() {
        MediaPlayer mediaPlayer = this.player.mediaPlayer;
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        return Unit.INSTANCE;
    }
}
