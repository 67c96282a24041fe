/*
 * Starts cloud inpainting for one image and mask and, for each returned flow, launches a collector
 * in `scope` that copies its states into the `history` slot with the same index.
 */
package com.lormeren.video.data.repository.magic

import com.nordadex.kmp.fenbetix.FenbetixState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal suspend fun MagicRepository.inpaintInCloudAndCollect(
    inpaintScope: CoroutineScope,
    scope: CoroutineScope,
    imageUrl: String,
    maskUrl: String,
    prompt: String?,
    count: Int
) {
    imageFenbetixRepository.inpaintInCloud(
        scope = inpaintScope,
        imageLink = imageUrl,
        maskLink = maskUrl,
        prompt = prompt.orEmpty(),
        count = count
    ).forEachIndexed { index, flow ->
        scope.launch {
            // Requires `history` to already hold a MutableStateFlow at each returned index; any
            // other entry makes the cast throw.
            flow.collect {
                (history[index] as MutableStateFlow<FenbetixState>).value = it
            }
        }
    }
}
