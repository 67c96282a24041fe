/*
 * Turns a state flow into a Boolean flow: collecting it collects the source through
 * ClassifyingFlowCollector, so work starts only when collected.
 */
package com.lormeren.video.business.magic.background

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class ClassifyingFlow(private val source: Flow<MagicBackgroundStateHolder.AiGenerateState>) :
    Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(ClassifyingFlowCollector(collector))
    }
}
