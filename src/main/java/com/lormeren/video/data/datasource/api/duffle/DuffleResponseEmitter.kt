/*
 * Suspending flow body that emits the one DuffleResponseData given at construction; each new
 * collection emits that same object again.
 */
package com.lormeren.video.data.datasource.api.duffle

import kotlinx.coroutines.flow.FlowCollector

class DuffleResponseEmitter(
    private val responseData: DuffleResponseData<Any>
) : suspend (FlowCollector<DuffleResponseData<Any>>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<DuffleResponseData<Any>>) {
        collector.emit(responseData)
    }
}
