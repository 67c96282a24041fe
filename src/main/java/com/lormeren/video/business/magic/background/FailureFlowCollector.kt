/*
 * Emits one Boolean per incoming state: true only for FAILURE, and false for IDLE, PROGRESSING,
 * SUCCESS or any other state.
 */
package com.lormeren.video.business.magic.background

import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class FailureFlowCollector(private val downstream: FlowCollector<Boolean>) :
    FlowCollector<MagicBackgroundStateHolder.AiGenerateState> {
    override suspend fun emit(value: MagicBackgroundStateHolder.AiGenerateState) {
        downstream.emit(value == MagicBackgroundStateHolder.AiGenerateState.FAILURE)
    }
}
