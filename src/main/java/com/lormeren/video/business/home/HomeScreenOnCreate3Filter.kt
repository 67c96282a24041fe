/*
 * Wraps a Boolean flow so that each upstream value passes through
 * HomeScreenOnCreate3FilterCollector, and downstream only receives true values.
 */
package com.lormeren.video.business.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HomeScreenOnCreate3Filter(
    private val upstream: Flow<Boolean>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(HomeScreenOnCreate3FilterCollector(collector))
    }
}
