/*
 * Turns remove-background transfer states into a single 1–100 progress value on the holder.
 * Uploading covers 1–34 and server processing covers 34–99, where the value never moves backwards.
 * Downloading runs from wherever progress stood up to 99, and Success sets 100. While the state is
 * Idle, a ticker started in the given scope advances progress locally. All later states cancel
 * that ticker. The shared Ref objects keep the ticker and the download start point across calls.
 */
package com.lormeren.video.business.rmbg

import kotlinx.coroutines.flow.consumeAsFlow
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import appcontext.AppContextHolder
import com.lormeren.video.data.repository.TransferState2
import logging.LoggerProvider
import com.lormeren.video.utils.MediaTools
import com.nordadex.androidx.arch.core.data.datasource.media.MediaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch

/**
 * Increments a counter that the caller shares through an IntRef, so the count carries across
 * emissions and collectors and is never reset here.
 */
internal class RemoveBgProgressCollector<T>(
    private val progressIndex: Ref.IntRef,
    private val holder: RemoveBgStateHolder,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Each tick advances the progress by one, never past 66.
        progressIndex.element =
            (progressIndex.element + 1).coerceAtMost(66)
        holder._removeBgProgress.value = progressIndex.element
    }
}

class RemoveBgTransferProgressCollector(
    private val tickerRef: Ref.ObjectRef<ReceiveChannel<Unit>?>,
    private val holder: RemoveBgStateHolder,
    private val isDownloading: Ref.BooleanRef,
    private val startDownloadProgress: Ref.IntRef,
    private val scope: CoroutineScope,
    private val processProgress: Ref.IntRef
) : suspend (TransferState2) -> Unit {

    override suspend fun invoke(state: TransferState2) {
        if (state !is TransferState2.Idle) {
            // Every state except Idle stops the local ticker, so real transfer progress takes over
            // from the simulated ticks.
            tickerRef.element?.cancel()
        }

        when (state) {
            is TransferState2.Idle -> {
                // Images tick every 500 ms. Videos use duration × 5 / 32, with a floor of 500 ms.
                // A 32 000 ms video ticks every 5000 ms, and a 1600 ms video would give 250 ms,
                // raised to 500.
                val processNextItem = if (holder.media.value is MediaItem.ImageItem) {
                    500L
                } else {
                    // 按视频时长计算进度跳动间隔，最少 500ms；取不到 uri 时为 1000ms
                    val videoDurationMs =
                        holder.media.value?.uri?.let {
                            MediaTools.getDuration(AppContextHolder.context(), it)
                        }
                    if (videoDurationMs != null) (videoDurationMs * 5 / 32).coerceAtLeast(500L) else 1000L
                }

                val newTicker = ticker(delayMillis = processNextItem)
                scope.launch {
                    // Each tick of the ticker advances the processing progress by one.
                    newTicker.consumeAsFlow().collect(VideoProgressCollector(processProgress, holder))
                }
                // The new ticker is stored so that the next non-Idle state can cancel it.
                tickerRef.element = newTicker
                LoggerProvider.logger().debug("RemoveBg") { processingStartLabel() }
            }

            is TransferState2.Uploading -> {
                val progress = state.bytesSentTotal.toFloat() / state.contentLength
                LoggerProvider.logger().debug("RemoveBg") { "Uploading:$progress" }
                // Maps the sent fraction onto 1–34. For example, half sent gives 0.5 × 33 = 16.5,
                // truncated to 16, plus 1 = 17.
                holder._removeBgProgress.value = (progress * 33).toInt() + 1
            }

            is TransferState2.ServerProgress -> {
                tickerRef.element?.cancel()
                val percent = state.percent.coerceIn(0, 100)
                // Maps server percent onto 34–99. For example, 50% gives 32.5, truncated to 32,
                // plus 34 = 66, and 100% gives 99.
                val overallProgress = (percent / 100f * 65).toInt() + 34
                // maxOf keeps the progress from moving back when the server percent maps below
                // ticks that were already shown.
                holder._removeBgProgress.value = maxOf(holder._removeBgProgress.value, overallProgress)
                LoggerProvider.logger().debug("RemoveBg") { "ServerAlgorithm $percent% -> UI ${holder._removeBgProgress.value}%" }
            }

            is TransferState2.Downloading -> {
                // The progress at the first Downloading state is remembered once, so later chunks
                // scale from that fixed start.
                if (!isDownloading.element) {
                    isDownloading.element = true
                    startDownloadProgress.element = holder._removeBgProgress.value
                }
                val progress = state.bytesSentTotal.toFloat() / state.contentLength
                LoggerProvider.logger().debug("RemoveBg") { "Downloading:$progress" }
                // Spreads the download over the range from the start point to 99. For example, a
                // start of 66 with 0.5 received gives 66 + 16 = 82.
                holder._removeBgProgress.value =
                    startDownloadProgress.element + (progress * (99 - startDownloadProgress.element)).toInt()
            }

            is TransferState2.Success -> {
                LoggerProvider.logger().debug("RemoveBg") { successLabel() }
                holder._removeBgProgress.value = 100
            }

            is TransferState2.Failure -> {
                // 失败状态由 RemoveBgBytesMapper 处理
            }

            is TransferState2.Cancelled -> {
                LoggerProvider.logger().debug("RemoveBg") { startLabel() }
                // Cancelling resets the progress to 1, the lowest value of the upload range.
                holder._removeBgProgress.value = 1
            }
        }
    }

    companion object {
        @JvmStatic
        fun processingStartLabel(): String {
            return "Processing Start"
        }

        @JvmStatic
        fun startLabel(): String {
            return "Start"
        }

        @JvmStatic
        fun successLabel(): String {
            return "Success"
        }
    }
}
