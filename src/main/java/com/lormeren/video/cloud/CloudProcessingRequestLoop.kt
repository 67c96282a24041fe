/*
 * Runs one cloud processing job end to end and reports each stage into a channel: Start, upload
 * progress, Polling ticks, download progress, then Success or Failure. The task is submitted
 * through the operation's client, which returns an id; that id is polled until a download URL
 * appears, an error code comes back or the poll budget runs out. The bytes behind the URL are then
 * downloaded. The channel is closed in every case, so a collector sees the stream end after the
 * final event. The private helpers only format log text.
 */
package com.lormeren.video.cloud

import android.util.Log
import com.lormeren.video.cloud.LogEvent.CLOUD_PROCESSING
import com.lormeren.video.cloud.LogEvent.URL_HASH
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay

private fun urlMessage(url: String) = "url=$url"

private fun startMessage(cachePollingMsgId: String) = "cloud processing start, cachePollingMsgId=$cachePollingMsgId"

private fun deliveryEndMessage(taskId: String)
        = "cloud delivery end:taskId = $taskId"

private fun pollStartMessage(taskId: String, holdPollingMsgId: String)
        = "cloud poll start:taskId = $taskId,$holdPollingMsgId"

private fun pollingMessage(index: Int)
        = "cloud processing polling: times = $index"

private fun pollEndMessage(taskId: String, holdPollingMsgId: String)
        = "cloud poll end: taskId=$taskId,$holdPollingMsgId"

private fun downloadUrlMessage(downloadUrl: String?)
        = "downloadUrl=$downloadUrl"

private fun pollSuccessMessage(taskId: String)
        = "cloud poll success: taskId=$taskId"

/**
 * Logs only whether the URL is null or empty, not the URL itself, as does the end message below.
 */
private fun downloadStartMessage(taskId: String, downloadUrl: String?)
        = "cloud download start: taskId=$taskId, url=${downloadUrl.isNullOrEmpty()}"

private fun downloadEndMessage(taskId: String, downloadUrl: String?)
        = "cloud download end: taskId=$taskId, url=${downloadUrl.isNullOrEmpty()}"

private fun successMessage(array: ByteArray, taskId: String)
        = "cloud processing success: bytes = ${array.size}, taskId=$taskId"

private fun channelClosedMessage()
        = "cloud processing channel closed"

internal suspend fun <Body : Any> CoroutineScope.request(
    operation: CloudOperation<Body>,
    channel: SendChannel<Any>,
    cachePollingMsgId: String,
    videoUrl: String,
    customParams: Body,
    pollingTimes: Int,
    pollingInterval: Long
) {
    try {
        channel.send(Start())
        val reporter = operation.reporter

        reporter.i(URL_HASH, urlMessage(videoUrl))
        reporter.i(CLOUD_PROCESSING, startMessage(cachePollingMsgId))
        // 发送任务到远程
        val uniqueId = operation.client.processing(videoUrl, customParams, operation.requiresPremium, reporter, uploadProgressSender(channel))
        reporter.i(CLOUD_PROCESSING, deliveryEndMessage(uniqueId))
        // 向云端轮训进度
        channel.send(Polling(0, cachePollingMsgId))
        var result: PollingResult? = null
        var times = 0
        // At most pollingTimes polls: with pollingTimes = 3 and no URL ever returned, the
        // collector sees Polling 0, 1, 2 and 3, then the no-downloadUrl failure.
        while (times < pollingTimes) {
            val index = times + 1
            channel.send(Polling(index, cachePollingMsgId))
            reporter.i(CLOUD_PROCESSING, pollStartMessage(uniqueId, cachePollingMsgId))
            reporter.i(CLOUD_PROCESSING, pollingMessage(index))
            result = operation.client.polling(uniqueId, operation.requiresPremium, reporter)
            reporter.i(CLOUD_PROCESSING, pollEndMessage(uniqueId, cachePollingMsgId))
            // The URL is checked before the error code, so a result carrying both still counts as
            // success.
            if (result!!.downloadUrl != null) {
                reporter.i(CLOUD_PROCESSING, downloadUrlMessage(result.downloadUrl))
                break
            }
            if (result.errorCode != 0) {
                throw CloudException(result.errorMsg, result.errorCode)
            }
            delay(pollingInterval)
            times++
        }
        // Also reached when pollingTimes is zero or negative, because result then stays null.
        if (result?.downloadUrl == null) {
            throw CloudException("Polling error: No downloadUrl!")
        } else {
            // From here on, logs use the msgId from the poll result rather than the submitted task
            // id.
            reporter.i(CLOUD_PROCESSING, pollSuccessMessage(result.msgId))

            reporter.i(CLOUD_PROCESSING, downloadStartMessage(result.msgId, result.downloadUrl))
            val bytes = operation.client.download(result.downloadUrl, reporter, downloadProgressSender(channel))
            reporter.i(CLOUD_PROCESSING, downloadEndMessage(result.msgId, result.downloadUrl))

            reporter.i(CLOUD_PROCESSING, successMessage(bytes, result.msgId))
            channel.send(Success(bytes))
        }
    } catch (e: Exception) {
        // Any exception from submitting, polling, downloading or the sends above becomes a Failure
        // event instead of propagating.
        channel.send(Failure(e))
    } finally {
        // Closing with a null cause ends the stream normally for collectors, even after a Failure.
        channel.close(null)
        Log.d(LogEvent.CLOUD_PROCESSING, channelClosedMessage())
    }
}
