/*
 * Turns an enhance-state flow into a Boolean flow of reportable failures. Each collect call
 * collects the source again through EnhanceFailureCollector.
 */
package com.lormeren.video.business.enhance.video

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EnhanceFailureFlow(
    private val source: Flow<VideoEnhanceStateHolder.EnhanceState>,
    private val screen: VideoEnhanceScreen,
) :
    Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(EnhanceFailureCollector(collector, screen))
    }
}
