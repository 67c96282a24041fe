/*
 * Copies every state emitted by one flow into the repository's history slot at a fixed index, so
 * the newest state replaces the previous one.
 */
package com.lormeren.video.data.repository.magic

internal class IndexedResultCollector(
    private val repository: MagicRepository,
    private val index: Int
) : kotlinx.coroutines.flow.FlowCollector<com.nordadex.kmp.fenbetix.FenbetixState> {

    override suspend fun emit(value: com.nordadex.kmp.fenbetix.FenbetixState) {
        repository.history[index].value = value
    }
}
