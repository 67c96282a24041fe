/*
 * Wraps a flow of state arrays and passes on only those arrays that contain no Idle element.
 * Arrays that are held back are dropped rather than buffered, and each collect starts a fresh
 * collection of the wrapped flow.
 */
package com.lormeren.video.data.repository.magic

import com.nordadex.kmp.fenbetix.FenbetixState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@PublishedApi
internal class InlinedFilterFlow(
    private val combineFlow: Flow<Array<FenbetixState>>
) : Flow<Array<FenbetixState>> {

    override suspend fun collect(collector: FlowCollector<Array<FenbetixState>>) {
        combineFlow.collect(object : FlowCollector<Array<FenbetixState>> {
            override suspend fun emit(value: Array<FenbetixState>) {
                // Only pass on the combined states once no slot is still waiting to start.
                if (value.none { it is FenbetixState.Idle }) {
                    collector.emit(value)
                }
            }
        })
    }
}
