package com.lormeren.video.dialog

import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.p_2

class PlayerSourceUpdater(val sourceState: MutableState<VideoAspectRatioListener>) :
    Function1<p_2, Unit> {
    /**
     * Reads the state at call time, so the player gets the latest value.
     */
    override fun invoke(player: p_2) {
        player.Q(sourceState.value)
    }

}
