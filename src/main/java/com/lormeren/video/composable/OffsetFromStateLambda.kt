/*
 * Converts a Dp state into a purely horizontal pixel offset, reading the state each time the
 * offset is computed.
 */
package com.lormeren.video.composable

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset

class OffsetFromStateLambda(val offsetState: State<Dp>) :
    (Density) -> IntOffset {
    override fun invoke(density: Density): IntOffset = with(density) {
        IntOffset(offsetState.value.roundToPx(), 0)
    }
}
