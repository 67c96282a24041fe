package com.lormeren.video.business.rmbg

import com.google.android.exoplayer2.p_2

object PlayerRepeatModeSetter : Function1<p_2, Unit> {
    /**
     * Stateless: every player passed in gets the same a(1) call.
     */
    override fun invoke(player: p_2) {
        player.a(1)
    }
}
