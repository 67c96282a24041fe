/*
 * Reacts to the style flag by recoloring the tool and queuing a brush-mode change on the current
 * frame.
 */
package com.lormeren.video.pixengine.mode.eliminate

import kotlinx.coroutines.flow.FlowCollector

class EraseStyleCollector(
    private val mode: PEEliminateMode,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        val pointSubLayer = mode.getTool
        // True selects the holder's shadowRadius and false its blurRadius as the tool color.
        pointSubLayer.color = if (value) mode.stateHolder.shadowRadius else mode.stateHolder.blurRadius
        mode.runOnFrame(mode.frame, true, SetBrushModeAction(mode, value))
    }
}
