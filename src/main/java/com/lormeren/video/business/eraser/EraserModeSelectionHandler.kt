/*
 * Maps a two-way selection to the stateHolder's pass-by eraser mode: Left sets 0, and any other
 * SelectedState sets 1.
 */
package com.lormeren.video.business.eraser

import com.lormeren.video.composable.SelectedState
import kotlin.Unit

internal class EraserModeSelectionHandler(
    private val screen: EraserScreen,
) : (SelectedState) -> Unit {
    override fun invoke(selectedState: SelectedState) {
        screen.stateHolder.setPassByEraserMode(if (selectedState == SelectedState.Left) 0 else 1)
    }
}
