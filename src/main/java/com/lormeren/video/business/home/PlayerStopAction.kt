package com.lormeren.video.business.home

import com.google.android.exoplayer2.ExoPlayer

class PlayerStopAction : Function1<ExoPlayer, Unit> {
    override fun invoke(p1: ExoPlayer) {
        // Makes one call, setVideoScalingMode(1) (scale to fit), on the given player, and nothing
        // else.
        p1.setVideoScalingMode(1)
    }
}
