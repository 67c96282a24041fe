/*
 * Forwards each eraser-mode number to switchMode, truncated to an Int.
 */
package com.lormeren.video.pixengine.mode.eliminate

import kotlinx.coroutines.flow.FlowCollector

class EraserModeCollector(
    private val mode: PEEliminateMode,
) : FlowCollector<Number> {

    override suspend fun emit(value: Number) {
        mode.switchMode(value.toInt())
    }
}
