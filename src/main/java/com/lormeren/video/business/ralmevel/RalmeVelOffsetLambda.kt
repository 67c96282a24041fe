/*
 * Converts a dp offset to a horizontal pixel IntOffset with y zero, for example 8 dp at density
 * 2.5 gives x 20.
 */
package com.lormeren.video.business.ralmevel

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

class RalmeVelOffsetLambda(private val offsetDp: Float) : (Density) -> Any {
    override fun invoke(receiver: Density): Any = IntOffset(x = (offsetDp * receiver.density).roundToInt(), y = 0)
}
