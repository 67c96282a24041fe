/*
 * Turns a layout callback into an on-screen offset for the AiColor item only: it converts the
 * item's root position from pixels to dp, subtracts the screen's top padding from y, and stores
 * the result as start and top padding in shared state.
 */
package com.lormeren.video.business.enhance.video

import android.util.Log
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

class AiColorOffsetLambda(
    private val repairItem: EffectAdjustment,
    private val aiColorOffset: MutableState<PaddingValues>,
    private val density: Density,
    private val padding: PaddingValues,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(it: LayoutCoordinates) {
        if (repairItem.aiRepairFunction == AiRepairFunction.AiColor) {
            val position = it.positionInRoot()
            val x = density.run {
                position.x.toDp()
            }
            val y = density.run {
                // With density 2, a root y of 300px becomes 150dp, and a 24dp top padding leaves y
                // at 126dp.
                position.y.toDp()-padding.calculateTopPadding()
            }
            aiColorOffset.value = PaddingValues(x, y,0.dp, 0.dp)
            Log.d("lyddd", "aiColorOffset.value = " + aiColorOffset.value)
        }
    }
}
