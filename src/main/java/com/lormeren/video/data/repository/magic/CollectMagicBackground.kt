/*
 * Runs inpainting again from the stored last process message and passes each emitted state to the
 * collector unchanged; with no stored message it returns without emitting.
 */
package com.lormeren.video.data.repository.magic

import com.nordadex.kmp.fenbetix.FenbetixState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun MagicRepository.collectMagicBackground(
    scope: CoroutineScope,
    collector: FlowCollector<FenbetixState>
) {
    val message = lastProcessMessage ?: return
    imageFenbetixRepository.inpaint(
        scope,
        message.originalUrl,
        message.maskUrl,
        message.imageWidth,
        message.imageHeight,
        message.prompt,
        message.steps,
        message.isPortrait
    ).collect {
        // Emission suspends until the collector accepts each state, so states arrive in order.
        collector.emit(it)
    }
}
