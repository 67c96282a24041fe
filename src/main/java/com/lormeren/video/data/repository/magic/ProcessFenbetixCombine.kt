/*
 * Merges the given state flows into one flow of arrays holding each input's latest state, in input
 * order, and emits again whenever any input changes.
 */
package com.lormeren.video.data.repository.magic

import com.nordadex.kmp.fenbetix.FenbetixState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class ProcessFenbetixCombine(
    private val flows: Array<Flow<FenbetixState>>
) : Flow<Array<FenbetixState>> {
    override suspend fun collect(collector: FlowCollector<Array<FenbetixState>>) {
        combine(*flows) { it }.collect(collector)
    }
}
