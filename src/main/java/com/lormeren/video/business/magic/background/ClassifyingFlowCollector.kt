/*
 * Emits one Boolean per incoming state: IDLE becomes false, and any other state, such as
 * PROGRESSING or FAILURE, becomes true.
 */
package com.lormeren.video.business.magic.background

import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class ClassifyingFlowCollector(private val downstream: FlowCollector<Boolean>) :
    FlowCollector<MagicBackgroundStateHolder.AiGenerateState> {
    override suspend fun emit(value: MagicBackgroundStateHolder.AiGenerateState) {
        downstream.emit(value != MagicBackgroundStateHolder.AiGenerateState.IDLE)
    }
}
