/*
 * Turns each BottomTabMode it receives into a Boolean for the downstream collector: true for
 * AiRepair and false for any other mode.
 */
package com.lormeren.video.business.enhance.video

import com.lormeren.video.business.enhance.video.VideoEnhanceStateHolder.BottomTabMode
import kotlinx.coroutines.flow.FlowCollector

class BooleanMapCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<BottomTabMode> {
    override suspend fun emit(value: BottomTabMode) {
        downstream.emit(value == BottomTabMode.AiRepair)
    }
}
