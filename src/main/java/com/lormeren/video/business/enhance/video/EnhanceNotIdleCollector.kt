/*
 * Emits false for Idle and true for every other enhance state. Repeated values are passed on
 * without filtering.
 */
package com.lormeren.video.business.enhance.video

import kotlinx.coroutines.flow.FlowCollector

class EnhanceNotIdleCollector(
    private val collector: FlowCollector<Boolean>,
) :
    FlowCollector<VideoEnhanceStateHolder.EnhanceState> {

    override suspend fun emit(value: VideoEnhanceStateHolder.EnhanceState) {
        collector.emit(value != VideoEnhanceStateHolder.EnhanceState.Idle)
    }
}
