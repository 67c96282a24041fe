/*
 * Presents an Int StateFlow as a Float flow by collecting the source through FloatMapCollector, so
 * each value arrives divided by 100.
 */
package com.lormeren.video.business.enhance.video

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class FloatMapFlow(
    private val source: StateFlow<Int>,
) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        source.collect(FloatMapCollector(collector))
    }
}
