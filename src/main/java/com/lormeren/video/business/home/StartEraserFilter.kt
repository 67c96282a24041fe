/*
 * A Boolean flow that passes on only the true values from its upstream. It does this by wrapping
 * each collector in StartEraserFilterCollector.
 */
package com.lormeren.video.business.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StartEraserFilter(private val upstream: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(StartEraserFilterCollector(collector))
    }
}
