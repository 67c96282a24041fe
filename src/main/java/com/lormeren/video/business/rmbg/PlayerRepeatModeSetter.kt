package com.lormeren.video.business.rmbg

import com.google.android.exoplayer2.ExoPlayer

object PlayerRepeatModeSetter : Function1<ExoPlayer, Unit> {
    /**
     * Stateless: every player passed in gets repeat mode 1 (REPEAT_MODE_ONE).
     */
    override fun invoke(player: ExoPlayer) {
        player.repeatMode = 1
    }
}
