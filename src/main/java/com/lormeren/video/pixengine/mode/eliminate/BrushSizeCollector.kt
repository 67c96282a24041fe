/*
 * Turns each brush slider emission into a brush size on the tool and redraws the tool's layer.
 */
package com.lormeren.video.pixengine.mode.eliminate

import app.edit.SlideItem
import kotlinx.coroutines.flow.FlowCollector

class BrushSizeCollector(
    private val mode: PEEliminateMode,
) : FlowCollector<SlideItem> {

    override suspend fun emit(value: SlideItem) {
        val tool = mode.getTool
        val minValue = value.minValue
        val maxValue = value.maxValue
        // Linear interpolation: with min 16.2, max 64.8 and value 0.5 this gives 16.2 + 48.6 × 0.5
        // = 40.5.
        tool.setBrushSize(minValue + (maxValue - minValue) * value.value)
        tool.layerView.invalidate()
    }
}
