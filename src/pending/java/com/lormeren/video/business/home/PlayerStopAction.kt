package com.lormeren.video.business.home

import com.google.android.exoplayer2.ExoPlayer

class PlayerStopAction : Function1<ExoPlayer, Unit> {
    override fun invoke(p1: ExoPlayer) {
        // Makes one call, a(1), on the given player, and nothing else.
        p1.a(1)
    }
}
