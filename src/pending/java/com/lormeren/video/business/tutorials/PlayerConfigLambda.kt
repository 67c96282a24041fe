package com.lormeren.video.business.tutorials

import com.google.android.exoplayer2.p_2

/**
 * Every player passed in receives the same fixed call.
 */
class PlayerConfigLambda : (p_2) -> Unit {

    override fun invoke(player: p_2) {
        player.a(2)
    }

}
