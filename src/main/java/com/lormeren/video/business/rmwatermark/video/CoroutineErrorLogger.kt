/*
 * Handles an uncaught coroutine failure by logging a fixed enhance error message under the
 * VideoEnhance tag, printing the stack trace, and marking the holder's loading state as Failure.
 */
package com.lormeren.video.business.rmwatermark.video

import com.nordadex.konnect.logger.Logger
import kotlin.coroutines.CoroutineContext
import logging.LoggerProvider

class CoroutineErrorLogger(private val holder: VideoRemoveWatermarkStateHolder) :
        (CoroutineContext, Throwable) -> Unit {
    override fun invoke(context: CoroutineContext, e: Throwable) {
        Logger.error(LoggerProvider.get(), "VideoEnhance") { EnhanceErrorMessage().invoke().toString() }
        e.printStackTrace()
        holder.loadingProgressState.value = VideoRemoveWatermarkStateHolder.State.Failure
    }
}
