/*
 * Filters a flow of combined fenbetix state arrays, passing downstream only arrays that hold a
 * Success or consist solely of Failure entries, so arrays with jobs still in progress are dropped.
 */
package com.lormeren.video.data.repository.magic

import com.nordadex.kmp.fenbetix.FenbetixState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Passes the combined states on once any fenbetix succeeded or all of them failed.
class ProcessFenbetixFilterCollector(
    private val collector: FlowCollector<Array<FenbetixState>>
) : FlowCollector<Array<FenbetixState>> {
    override suspend fun emit(value: Array<FenbetixState>) {
        // An empty array also passes, because all() is true when there are no elements.
        if (value.any { it is FenbetixState.Success } || value.all { it is FenbetixState.Failure }) {
            collector.emit(value)
        }
    }
}

class ProcessFenbetixFilterFlow(
    private val upstream: Flow<Array<FenbetixState>>
) : Flow<Array<FenbetixState>> {
    override suspend fun collect(collector: FlowCollector<Array<FenbetixState>>) {
        upstream.collect(ProcessFenbetixFilterCollector(collector))
    }
}
