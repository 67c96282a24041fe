/*
 * Maps each remove-background transfer state to a 1..100 progress value in the holder, keeping
 * state between calls in shared Ref cells. A pending state starts a ticker coroutine, and any
 * later state cancels it. Upload fills 1..34, download runs from wherever upload stopped up to 99,
 * success sets 100, and failure flags the holder.
 */
package com.lormeren.video.business.rmbg

import com.lormeren.video.business.facetune.ChainedConsume
import com.lormeren.video.business.subscription.runOnMainThread
import com.nordadex.kmp.remove.bg.TransferState2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class ImageRemoveBgStateCollector(
    private val ticker: Ref.ObjectRef<ReceiveChannel<Unit>?>,
    private val isDownloading: Ref.BooleanRef,
    private val startDownloadProgress: Ref.IntRef,
    private val holder: RemoveBgStateHolder,
    private val creditsWereUsed: Ref.ObjectRef<Boolean?>,
    private val scope: CoroutineScope,
    private val processProgress: Ref.IntRef,
) : suspend (TransferState2) -> Unit {

    override suspend fun invoke(state: TransferState2) {
        // Only the pending state is driven by the ticker; any other state stops it
        if (state !is TransferState2.Pending) {
            ticker.element?.cancel()
        }

        when (state) {
            is TransferState2.Pending -> {
                // Ticks every 500 ms, and the channel is stored below so a later non-pending state
                // can cancel it.
                val tickerChannel = ticker(500)
                scope.launch(block = ImageProgressTicker(tickerChannel, processProgress, holder))
                this.ticker.element = tickerChannel
            }

            is TransferState2.Idle -> {
                holder._removeBgProgress.value = 1
            }

            is TransferState2.Uploading -> {
                // Upload fills the progress range 1..34
                val p =
                    state.bytesSentTotal.toFloat() / state.contentLength.toFloat()
                // Example: half the bytes sent gives 1 + (0.5 * 33).toInt() = 17, and all bytes
                // sent gives 34.
                holder._removeBgProgress.value = 1 + (p * 33).toInt()
            }

            is TransferState2.Downloading -> {
                // The start value is captured once, on the first download state, so later chunks
                // scale from where upload left off.
                if (!isDownloading.element) {
                    isDownloading.element = true
                    startDownloadProgress.element = holder._removeBgProgress.value
                }
                // Download fills the rest of the range up to 99
                val p =
                    state.bytesSentTotal.toFloat() / state.contentLength.toFloat()
                // Example: starting at 34 with half downloaded gives 34 + (0.5 * 65).toInt() = 66.
                holder._removeBgProgress.value =
                    startDownloadProgress.element + (p * (99 - startDownloadProgress.element)).toInt()
            }

            is TransferState2.Success -> {
                holder._removeBgProgress.value = 100
            }

            is TransferState2.Failure -> {
                holder.isRemoveBgFailure.value = true
                runOnMainThread(ChainedConsume(creditsWereUsed.element, 1))
            }
        }
    }
}
