/*
 * Wraps a Boolean flow so that each upstream value passes through
 * HomeScreenOnCreate2FilterCollector, and downstream only receives true values.
 */
package com.lormeren.video.business.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HomeScreenOnCreate2Filter(
    private val upstream: Flow<Boolean>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(HomeScreenOnCreate2FilterCollector(collector))
    }
}
