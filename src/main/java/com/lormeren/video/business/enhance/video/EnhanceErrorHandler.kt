/*
 * Turns coroutine failures into enhance state: each thrown error is logged with its stack trace
 * under the VideoEnhance tag, then the holder's loading state is switched to Failure.
 */
package com.lormeren.video.business.enhance.video

import app.log.logWithStackTrace
import logging.LoggerProvider
import com.lormeren.video.business.enhance.video.VideoEnhanceStateHolder.EnhanceState
import kotlin.coroutines.CoroutineContext

/**
 * 增强过程中的协程异常处理：记录错误日志，并将 `loadingProgressState` 置为 `Failure`。
 */
internal class EnhanceErrorHandler(
    private val holder: VideoEnhanceStateHolder,
) : (CoroutineContext, Throwable) -> Unit {
    override fun invoke(context: CoroutineContext, e: Throwable) {
        LoggerProvider.logger.logWithStackTrace(
            tag = "VideoEnhance",
            message = "something error during enhance.",
            throwable = e,
        )
        // This runs for any throwable type, and the coroutine context is not consulted.
        holder.loadingProgressState.value = EnhanceState.Failure
    }
}
