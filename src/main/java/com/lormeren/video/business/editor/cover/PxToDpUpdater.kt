/*
 * Size-change callback that converts a measured pixel height to dp with the given density and
 * writes it into a shared state, ignoring width.
 */
package com.lormeren.video.business.editor.cover

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

class PxToDpUpdater(val density: Density, val state: MutableState<Dp>) :
    (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        with(density) {
            state.value = size.height.toDp()
        }
    }
}
