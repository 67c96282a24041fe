/*
 * Emits one Boolean per incoming state: IDLE becomes false, and any other state, FAILURE included,
 * becomes true; the screen uses this as its loading flag.
 */
package com.lormeren.video.business.magic.background

import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class GeneratingFlowCollector(private val downstream: FlowCollector<Boolean>) :
    FlowCollector<MagicBackgroundStateHolder.AiGenerateState> {
    override suspend fun emit(value: MagicBackgroundStateHolder.AiGenerateState) {
        downstream.emit(value != MagicBackgroundStateHolder.AiGenerateState.IDLE)
    }
}
