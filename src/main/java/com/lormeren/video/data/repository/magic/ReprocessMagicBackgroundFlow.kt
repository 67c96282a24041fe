/*
 * Runs inpainting again from the stored last process message and writes each emitted state into
 * the history flow at the given index; with no stored message it does nothing.
 */
package com.lormeren.video.data.repository.magic

import com.nordadex.kmp.fenbetix.FenbetixState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

internal suspend fun MagicRepository.reprocessMagicBackgroundFlow(
    index: Int,
    scope: CoroutineScope
) {
    val message = lastProcessMessage ?: return
    // Each state overwrites the previous one, so the slot holds only the latest.
    imageFenbetixRepository.inpaint(
        scope,
        message.originalUrl,
        message.maskUrl,
        message.imageWidth,
        message.imageHeight,
        message.prompt,
        message.steps,
        message.isPortrait
    ).collect { state ->
        (history[index] as MutableStateFlow<FenbetixState>).value = state
    }
}
