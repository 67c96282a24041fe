/*
 * Sends the last stored request again for four results, and each returned flow writes into the
 * history slot at its own index. Nothing happens when no request has been stored.
 */
package com.lormeren.video.data.repository.magic

import com.lormeren.video.data.repository.fenbetix.ImageFenbetixRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@PublishedApi
internal class ReprocessAllJob(
    private val repository: MagicRepository,
    private val scope: CoroutineScope,
    private val imageFenbetixRepository: ImageFenbetixRepository,
) {

    /**
     * The requests run in the scope passed to run, while collection runs in the scope given to the
     * constructor.
     */
    suspend fun run(scope: CoroutineScope) {
        val retry = repository.lastProcessMessage ?: return
        val flows = imageFenbetixRepository.inpaintInCloud(
            scope = scope,
            imageLink = retry.originalUrl,
            maskLink = retry.maskUrl,
            prompt = retry.prompt,
            count = 4
        )
        // The collectors write to history[0] through history[3], so those four slots must already
        // exist.
        flows.forEachIndexed { index, flow ->
            this.scope.launch {
                flow.collect(IndexedResultCollector(repository, index))
            }
        }
    }

}
