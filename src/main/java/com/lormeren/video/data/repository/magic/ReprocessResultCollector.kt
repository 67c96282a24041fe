/*
 * Writes each received state into one history slot, launching each write in the given scope so
 * that emit returns without waiting for the write to finish.
 */
package com.lormeren.video.data.repository.magic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ReprocessResultCollector(
    private val scope: CoroutineScope,
    private val repository: MagicRepository,
    private val index: Int
) : kotlinx.coroutines.flow.FlowCollector<com.nordadex.kmp.fenbetix.FenbetixState> {

    override suspend fun emit(value: com.nordadex.kmp.fenbetix.FenbetixState) {
        scope.launch {
            repository.history[index].value = value
        }
    }
}
