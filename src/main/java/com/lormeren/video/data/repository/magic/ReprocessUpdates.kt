package com.lormeren.video.data.repository.magic

import com.nordadex.kmp.fenbetix.FenbetixState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Runs the last recorded request again on the free endpoint; result i goes into backup[i]. Does
 * nothing when no request was recorded.
 */
internal fun MagicRepository.reprocessFenbetixUpdates(scope: CoroutineScope) {
    val message = lastProcessMessage ?: return
    imageFenbetixRepository.inpaintInCloud(
        scope = scope,
        imageLink = message.originalUrl,
        maskLink = message.maskUrl,
        prompt = message.prompt,
        count = backup.size
    ).take(backup.size).forEachIndexed { index, flow ->
        scope.launch {
            flow.collect { backup[index].value = it }
        }
    }
}

/** Runs the last recorded magic background request again, writing its states into [process]. */
internal suspend fun MagicRepository.reprocessMagicBackgroundItem(process: MutableStateFlow<FenbetixState>) {
    val message = lastProcessMessage ?: return
    coroutineScope {
        imageFenbetixRepository.inpaint(
            this,
            message.originalUrl,
            message.maskUrl,
            message.imageWidth,
            message.imageHeight,
            message.prompt,
            message.steps,
            message.isPortrait
        ).collect { process.value = it }
    }
}
