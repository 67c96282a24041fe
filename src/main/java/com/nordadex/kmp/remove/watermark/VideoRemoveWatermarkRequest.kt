/*
 * Runs one watermark removal job and reports each stage through the channel: a placeholder, then
 * upload progress, each polling attempt, download progress, and finally a Success or a Failure.
 * The request must return code zero and a message id before polling starts. Polling must end with
 * code zero and a found watermark before the download runs. Every path closes the channel in the
 * finally block.
 */
package com.nordadex.kmp.remove.watermark

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay

/**
 * @description Video remove watermark request.
 *
 */
internal suspend fun VideoRemoveWatermark.requestVideoRemoveWatermark(
    channel: Channel<Any>,
    videoUrl: String,
    overseas: Boolean,
    pollingTimes: Int,
    pollingInterval: Long,
) {
    try {
        // The placeholder goes out first, so a consumer sees an item before any network work
        // starts. The send can suspend if the channel has no free capacity.
        channel.send(WatermarkPlaceholder())
        log(RequestStartLog())
        // Req
        val requestResult = request(
            videoUrl = videoUrl,
            overseas = overseas,
        ) { bytesSentTotal, contentLength ->
            sendUploadProgress(channel, bytesSentTotal, contentLength)
        }
        // A nonzero request code ends the job with its error message before any polling, and the
        // finally block still closes the channel.
        if (requestResult.errorCode != 0) {
            val exception = RemoveWatermarkException(requestResult.errorMsg)
            channel.send(Failure(exception = exception))
            log(RequestFailureLog(exception))
            return
        }
        // Polling
        val msgId = checkNotNull(requestResult.msgId) { "Msg id must not be null." }
        // This stays null only when pollingTimes is zero or less, because the loop body then never
        // runs.
        var pollingResult: PollingResult? = null
        var pollingTimesCount = 0
        // With pollingTimes 3 and codes 29901, 29901, 0, the loop polls three times and waits
        // twice. If every code is 29901, the loop also waits after the third attempt and then
        // stops.
        while (pollingTimesCount < pollingTimes) {
            pollingTimesCount++
            channel.send(PollingState(pollingTimesCount))
            log(PollingTimesLog(times = pollingTimesCount))
            val currentPollingResult = polling(msgId = msgId)
            // The latest result is kept even when the attempts run out, so the checks below look
            // at the code from the final attempt.
            pollingResult = currentPollingResult
            // Only error code 29901 keeps the polling going
            if (currentPollingResult.errorCode != 0 &&
                currentPollingResult.errorCode == 29901
            ) {
                // Delay
                delay(pollingInterval)
            } else {
                // Stop polling
                break
            }
        }
        // If there were zero polling attempts, this throws and the catch block reports it as a
        // Failure.
        checkNotNull(pollingResult) { "Polling result must not be null." }
        // Any nonzero code left at this point, including 29901 from the last allowed attempt, is
        // reported as a polling failure.
        if (pollingResult.errorCode != 0) {
            val exception = RemoveWatermarkException(pollingResult.errorMsg)
            channel.send(Failure(exception = exception))
            log(PollingFailureLog(exception))
            return
        }
        // A finished job that found no watermark counts as a failure, so nothing is downloaded.
        if (!pollingResult.hasWatermark) {
            val exception = WatermarkNotFoundException()
            channel.send(Failure(exception = exception))
            log(WatermarkNotFoundFailureLog(exception))
            return
        }
        // A missing download URL throws here and reaches the consumer as a Failure through the
        // catch block.
        val downloadUrl = checkNotNull(pollingResult.downloadUrl) { "Download url must not be null." }
        // Download
        val downloadBytes = download(videoUrl = downloadUrl) { bytesSentTotal, contentLength ->
            sendDownloadProgress(channel, bytesSentTotal, contentLength)
        }
        // The Success carries both the URL and the downloaded bytes, so the consumer does not have
        // to fetch them again.
        channel.send(
            Success(
                downloadUrl = downloadUrl,
                data = downloadBytes,
            ),
        )
        log(SuccessLog(downloadBytes))
    } catch (e: Exception) {
        // Any exception from the steps above, including the checkNotNull calls, is sent as a
        // Failure that carries that exception.
        channel.send(
            Failure(exception = e),
        )
        log(ExceptionFailureLog(e))
    } finally {
        // Closing here ends the stream on every exit, early returns included. Progress sends that
        // arrive after this fail, so they are not logged.
        channel.close()
        log(ChannelClosedLog())
    }
}
