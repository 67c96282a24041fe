/*
 * Passes each removal status on to an upstream collector and first turns it into one 1–100
 * progress scale. Upload fills 1–34, ProgressTimerTask then steps toward 66 while processing,
 * download fills from that point to 99, and success sets 100. The two Ref objects are shared state
 * across calls, holding whether a download update has arrived and the progress value at that
 * moment.
 */
package com.lormeren.video.business.rmwatermark.video

import com.lormeren.video.data.repository.rmwatermark.RemoveWatermarkStatus
import com.nordadex.konnect.logger.Logger
import kotlinx.coroutines.flow.FlowCollector
import logging.LoggerProvider
import kotlin.jvm.internal.Ref

class RemoveWatermarkProgressCollector(
    private val upstream: FlowCollector<RemoveWatermarkStatus>,
    private val holder: VideoRemoveWatermarkStateHolder,
    private val progressTask: ProgressTimerTask,
    private val finished: Ref.BooleanRef,
    private val startProgress: Ref.IntRef
) : FlowCollector<RemoveWatermarkStatus> {

    override suspend fun emit(value: RemoveWatermarkStatus) {
        when (value) {
            is RemoveWatermarkStatus.Started -> {
                Logger.debug(LoggerProvider.get(), "RemoveWatermark", { "开始上传" })
                holder._doCloudProgress.emit(1)
            }

            is RemoveWatermarkStatus.Uploading -> {
                val progress = value.bytesSentTotal.toFloat() / value.contentLength
                Logger.debug(LoggerProvider.get(), "RemoveWatermark", { "上传进度: $progress" })
                // A fraction of 0.5 gives 33 × 0.5 = 16.5, which becomes 16 + 1 = 17, and a
                // complete upload gives 34.
                holder._doCloudProgress.emit((33 * progress).toInt() + 1)
            }

            is RemoveWatermarkStatus.Idle -> {
                Logger.debug(LoggerProvider.get(), "RemoveWatermark", { "开始处理" })
                // The task starts at once and repeats every 40 ms. A TimerTask can be scheduled
                // only once, so scheduling the same task again throws IllegalStateException.
                holder.timer.schedule(progressTask, 0, 40)
            }

            is RemoveWatermarkStatus.Downloading -> {
                // Stops the simulated ticks so they do not compete with real download progress.
                // purge() then drops the cancelled task from the timer's queue.
                progressTask.cancel()
                holder.timer.purge()
                // Remember the progress reached before the first download update; the rest is scaled up to 99.
                if (!finished.element) {
                    finished.element = true
                    startProgress.element =
                        holder._doCloudProgress.value
                }

                val progress = value.bytesSentTotal.toFloat() / value.contentLength
                Logger.debug(LoggerProvider.get(), "RemoveWatermark", { "下载进度: $progress" })
                val curProgress = startProgress.element
                // With a start of 50 and a fraction of 0.5, this gives 50 + (0.5 × 49 → 24) = 74.
                holder._doCloudProgress.emit(curProgress + (progress * (99 - curProgress)).toInt())
            }

            is RemoveWatermarkStatus.Success -> {
                Logger.debug(LoggerProvider.get(), "RemoveWatermark", { "处理完成" })
                holder._doCloudProgress.emit(100)
            }

            is RemoveWatermarkStatus.Failure -> {
                progressTask.cancel()
            }
        }
        // Every status, Failure included, is forwarded after the progress update.
        upstream.emit(value)
    }
}
