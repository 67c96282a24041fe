package com.lormeren.video.dialog

import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.ExoPlayer

class PlayerStateUpdater(
    val `$playerState`: MutableState<VideoSizeTransformListener?>
) : (Any) -> Unit {
    /**
     * The listener state is read at call time, so a replaced listener is the one passed; with no
     * listener set nothing is added.
     */
    override fun invoke(it: Any) {
        `$playerState`.value?.let { listener -> (`it` as ExoPlayer).addListener(listener) }
    }
}
