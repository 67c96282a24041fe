/*
 * Sends the last stored request again for a single result and routes its states into one chosen
 * history slot. It returns at once if no request has been stored.
 */
package com.lormeren.video.data.repository.magic

import com.lormeren.video.data.repository.fenbetix.ImageFenbetixRepository
import kotlinx.coroutines.CoroutineScope

@PublishedApi
internal class ReprocessFenbetixJob(
    private val repository: MagicRepository,
    private val scope: CoroutineScope,
    private val imageFenbetixRepository: ImageFenbetixRepository,
    private val index: Int,
) {

    suspend fun run(scope: CoroutineScope) {
        val retry = repository.lastProcessMessage ?: return
        val flow = imageFenbetixRepository.inpaintInCloud(
            scope = scope,
            imageLink = retry.originalUrl,
            maskLink = retry.maskUrl,
            prompt = retry.prompt,
            count = 1
        )

        // Only the first returned flow is used, and it is collected in the calling coroutine, so
        // run suspends until that flow completes.
        flow[0].collect(ReprocessResultCollector(this.scope, repository, index))
    }

}
