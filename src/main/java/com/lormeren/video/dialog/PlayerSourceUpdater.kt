/*
 * Registers the listener held in sourceState on the given player. The value is read at call time,
 * so a later replacement is not added.
 */
package com.lormeren.video.dialog

import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.ExoPlayer

internal class PlayerSourceUpdater(val sourceState: MutableState<VideoAspectRatioListener>) :
    Function1<ExoPlayer, Unit> {
    override fun invoke(player: ExoPlayer) {
        player.addListener(sourceState.value)
    }

}
