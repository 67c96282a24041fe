/*
 * Turns an enhance-state flow into a Boolean not-idle flow. Each collect call collects the source
 * again through EnhanceNotIdleCollector, with no deduplication.
 */
package com.lormeren.video.business.enhance.video

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EnhanceNotIdleFlow(
    private val source: Flow<VideoEnhanceStateHolder.EnhanceState>,
) :
    Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(EnhanceNotIdleCollector(collector))
    }
}
