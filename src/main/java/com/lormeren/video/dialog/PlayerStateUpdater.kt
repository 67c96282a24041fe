package com.lormeren.video.dialog

import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.ExoPlayer

class PlayerStateUpdater(
    val `$playerState`: MutableState<VideoSizeTransformListener>
) : (Any) -> Unit {
    /**
     * The listener state is read at call time, so a replaced listener is the one passed.
     */
    override fun invoke(it: Any) {
        (`it` as ExoPlayer).addListener(`$playerState`.value)
    }
}
