/*
 * Moves a graphics layer sideways by a distance given in dp, converting it to pixels with the
 * supplied density each time the block runs.
 */
package com.lormeren.video.business.home

import androidx.compose.ui.unit.Density as d_2
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsLayerDpBlock(
    private val valueDp: Float,
    private val density: d_2
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.translationX = with(density) { valueDp.dp.toPx() }
    }
}
