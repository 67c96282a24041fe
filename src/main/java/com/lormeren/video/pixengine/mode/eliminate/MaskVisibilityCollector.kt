/*
 * Mirrors the busy flag onto the tool's point visibility.
 */
package com.lormeren.video.pixengine.mode.eliminate

import kotlinx.coroutines.flow.FlowCollector

class MaskVisibilityCollector(
    private val mode: PEEliminateMode,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        mode.getTool.setPointVisible(value)
    }
}
