/*
 * Runs one watermark-removal job and reports each stage on a channel: a placeholder, upload
 * progress, one state per poll, download progress, then a Success or a Failure. The request's
 * message id drives repeated polling until a reply other than the retry code arrives or the
 * attempts run out. The channel is closed on every exit, so a collector's loop ends after the last
 * message.
 */
package com.nordadex.kmp.remove.watermark

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.onSuccess
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.delay

/**
 * The pollingInterval value is passed to delay, so it is in milliseconds.
 */
internal class RequestBlock(
    private val channel: Channel<Any>,
    private val owner: ImageRemoveWatermark,
    private val imageUrl: String,
    private val overseas: Boolean,
    private val pollingTimes: Int,
    private val pollingInterval: Long,
) {

    suspend fun CoroutineScope.run() {
        try {
            channel.send(WatermarkPlaceholder())
            owner.logger.debug(TAG, owner.loggable) { "Image remove watermark start" }

            // The trySendBlocking call blocks the thread, not the coroutine, while the channel is
            // full, and the debug line runs only if the value was accepted.
            val requestResult = owner.request(imageUrl, overseas) { bytesSentTotal, contentLength ->
                channel.trySendBlocking(UploadProgress(bytesSentTotal, contentLength)).onSuccess {
                    owner.logger.debug(TAG, owner.loggable) { "Image remove watermark uploading: $bytesSentTotal/$contentLength" }
                }
            }

            if (requestResult.errorCode != 0) {
                val exception = RemoveWatermarkException(requestResult.errorMsg)
                channel.send(Failure(exception))
                owner.logger.error(TAG, owner.loggable) { "Image remove watermark failure: $exception" }
                return
            }

            // A successful request without a message id throws here, and the generic catch below
            // turns that into a Failure.
            val msgId = checkNotNull(requestResult.msgId) { "Msg id must not be null." }

            var times = 0
            var pollingResult: PollingResult? = null

            // Example with pollingTimes = 3 and every reply 29901: PollingState 1, 2 and 3 are
            // sent, each followed by a delay, and the third reply is kept.
            while (times < pollingTimes) {
                val pollingTime = times + 1
                channel.send(PollingState(pollingTime))
                owner.logger.debug(TAG, owner.loggable) { "Image remove watermark polling: times = $pollingTime" }

                pollingResult = owner.polling(msgId)

                // Only code 29901 keeps the polling going
                if (pollingResult.errorCode == 0 || pollingResult.errorCode != 29901) {
                    break
                }

                delay(pollingInterval)
                times++
            }

            // This is null only when pollingTimes is zero or less, since the loop never ran.
            val result = checkNotNull(pollingResult) { "Polling result must not be null." }

            // This covers both a non-retry error and a retry code left after the attempts ran out.
            if (result.errorCode != 0) {
                val exception = RemoveWatermarkException(result.errorMsg)
                channel.send(Failure(exception))
                owner.logger.error(TAG, owner.loggable) { "Image remove watermark failure: $exception" }
                return
            }

            // A clean reply without a watermark still ends as a Failure.
            if (!result.hasWatermark) {
                val exception = WatermarkNotFoundException()
                channel.send(Failure(exception))
                owner.logger.error(TAG, owner.loggable) { "Image remove watermark failure: $exception" }
                return
            }

            val url = checkNotNull(result.downloadUrl) { "Download url must not be null." }

            val bytes = owner.download(url) { bytesSentTotal, contentLength ->
                channel.trySendBlocking(DownloadProgress(bytesSentTotal, contentLength)).onSuccess {
                    owner.logger.debug(TAG, owner.loggable) { "Image remove watermark downloading: $bytesSentTotal/$contentLength" }
                }
            }

            channel.send(Success(url, bytes))
            owner.logger.debug(TAG, owner.loggable) { "Image remove watermark success: bytes = ${bytes.size}" }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            channel.send(Failure(e))
            owner.logger.error(TAG, owner.loggable) { "Image remove watermark failure: $e" }
        } finally {
            channel.close()
            owner.logger.debug(TAG, owner.loggable) { "Image remove watermark channel closed" }
        }
    }

    private companion object {
        const val TAG = "ImageRemoveWatermark"
    }
}
