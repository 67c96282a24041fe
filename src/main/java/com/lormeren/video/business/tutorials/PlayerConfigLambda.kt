/*
 * Player setup block that sets one video scaling mode on the ExoPlayer.
 */
package com.lormeren.video.business.tutorials

import com.google.android.exoplayer2.ExoPlayer

class PlayerConfigLambda : (ExoPlayer) -> Unit {

    override fun invoke(player: ExoPlayer) {
        player.setVideoScalingMode(2)
    }

}
