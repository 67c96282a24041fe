/*
 * Maps a MutableStateFlow of bottom tab modes to a Boolean flow that emits true while the mode is
 * Enhance.
 */
package com.lormeren.video.business.enhance.video

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

class EnhanceTabFlow(val source: MutableStateFlow<VideoEnhanceStateHolder.BottomTabMode>) :
    Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // A StateFlow never completes, so this collect only ends by cancellation.
        source.collect {
            collector.emit(it == VideoEnhanceStateHolder.BottomTabMode.Enhance)
        }
    }
}
