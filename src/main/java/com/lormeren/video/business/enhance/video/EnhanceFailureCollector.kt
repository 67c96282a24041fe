/*
 * Maps each enhance state to a Boolean and forwards it downstream. The Boolean is true only for
 * Failure when the holder's last error code is not 90024.
 */
package com.lormeren.video.business.enhance.video

import kotlinx.coroutines.flow.FlowCollector

class EnhanceFailureCollector(
    private val collector: FlowCollector<Boolean>,
    private val screen: VideoEnhanceScreen,
) :
    FlowCollector<VideoEnhanceStateHolder.EnhanceState> {

    override suspend fun emit(value: VideoEnhanceStateHolder.EnhanceState) {
        // The error code is read when each value arrives. Code 90024 therefore yields false and is
        // left to EnhanceStateCollector.
        collector.emit((value == VideoEnhanceStateHolder.EnhanceState.Failure) && (screen.enhanceStateHolder.lastFailureErrorCode != 90024))
    }
}
