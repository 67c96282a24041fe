/*
 * Passes each Int to the downstream collector as a Float divided by 100, so 50 becomes 0.5.
 */
package com.lormeren.video.business.enhance.video

import kotlinx.coroutines.flow.FlowCollector

class FloatMapCollector(
    private val downstream: FlowCollector<Float>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        downstream.emit(value / 100f)
    }
}
