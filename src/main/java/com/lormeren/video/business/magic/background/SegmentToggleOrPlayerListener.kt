/*
 * Dispatches on kind. For 0, p1 is a Boolean: true saves the screen's segment state and false
 * resets it. Any other kind stores p1 as the player in target's state.
 */
package com.lormeren.video.business.magic.background

import androidx.compose.runtime.MutableState
import com.google.android.exoplayer2.ExoPlayer

class SegmentToggleOrPlayerListener(
    val target: Any,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val screen = target as MagicBackgroundScreen
                val value = p1 as Boolean
                if (value) {
                    screen.stateHolder.saveSegmentState()
                } else {
                    screen.stateHolder.resetSegmentState()
                }
                // Runs after either branch, so segment editing ends whether the edit was kept or
                // thrown away.
                screen.stateHolder.peSegmentStateHolder.segmentEditing.value = false
            }
            else -> {
                // Stores each player as given. p1 must be non-null, or the cast throws.
                val state = target as MutableState<ExoPlayer?>
                val player = p1 as ExoPlayer
                state.value = player
            }
        }
    }
}
