/*
 * Exposes a tab-mode MutableStateFlow as a Boolean flow by wrapping each collector in
 * EnhanceFlagCollector, which reports whether the mode is Enhance.
 */
package com.lormeren.video.business.enhance.video

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

class EnhanceFlagFlow(val source: MutableStateFlow<VideoEnhanceStateHolder.BottomTabMode>) :
    Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(EnhanceFlagCollector(collector))
    }
}
