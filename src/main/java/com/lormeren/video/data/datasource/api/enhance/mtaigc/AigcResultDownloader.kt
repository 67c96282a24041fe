/*
 * Downloads a result over HTTP with Ktor, either streaming it to a file or returning the body as
 * bytes. downloadWithRetry wraps downloadOnce in a loop. Before each attempt it deletes any file
 * already at the destination. On failure it waits for the app to return to the foreground without
 * counting a retry, or, when in the foreground, retries up to three times before rethrowing.
 */
package com.lormeren.video.data.datasource.api.enhance.mtaigc

import android.net.Uri
import com.lormeren.video.utils.AppForegroundTracker
import com.lormeren.video.utils.makeDirs
import com.nordadex.konnect.logger.Logger
import io.ktor.client.HttpClient
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.get
import io.ktor.client.request.prepareGet
import io.ktor.client.statement.readBytes
import java.io.File
import java.util.concurrent.CancellationException
import io.ktor.http.contentLength
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.readBytes
import java.io.FileOutputStream
import java.io.IOException

class AigcResultDownloader(
    private val httpClient: HttpClient,
    private val logger: Logger,
) {

    init {
        AppForegroundTracker.isForegroundNow()
    }

    suspend fun downloadWithRetry(
        downloadUrl: String,
        destPath: String?,
        taskName: String,
    ): ByteArray {
        // Counts only failures that happen in the foreground, so there are at most four foreground
        // attempts: failures one to three raise the count to 3, and the fourth failure is
        // rethrown.
        var retryCount = 0
        while (true) {
            try {
                if (destPath != null) {
                    File(destPath).takeIf { it.exists() }?.delete()
                }
                return downloadOnce(downloadUrl = downloadUrl, destPath = destPath)
            } catch (e: Exception) {
                // Rethrown so that coroutine cancellation ends the loop instead of being treated
                // as a failed download.
                if (e is CancellationException) throw e
                // Used only for logging; it becomes blank when parsing fails or the URL has no
                // host.
                val domain = runCatching { Uri.parse(downloadUrl).host }.getOrNull() ?: ""
                val isForegroundNow = AppForegroundTracker.isForegroundNow()
                // In the background, wait for the app to return without using up a retry
                if (!isForegroundNow) {
                    logger.error(
                        subTag = LOG_TAG,
                        loggable = Logger.Loggable.Defaults.ALWAYS,
                        message = { "downloadFailed: taskName=$taskName domain=$domain error=${e.message}" },
                    )
                    AppForegroundTracker.awaitForeground()
                    continue
                }
                if (retryCount < RETRY_COUNT) {
                    retryCount++
                    logger.error(
                        subTag = LOG_TAG,
                        loggable = Logger.Loggable.Defaults.ALWAYS,
                        message = { "downloadRetry: taskName=$taskName domain=$domain retry=$retryCount error=${e.message}" },
                    )
                    continue
                }
                throw e
            }
        }
    }

    suspend fun downloadOnce(downloadUrl: String, destPath: String?): ByteArray {
        return if (destPath != null) {
            val f = File(destPath)
            f.makeDirs()
            // With expectSuccess, a non-success status throws, and that failure goes to the retry
            // loop. Inside execute, the response stays open while the body is written to the file.
            httpClient.prepareGet(downloadUrl) {
                expectSuccess = true
            }.execute { response ->
                writeResponse(response, f)
            }
            // When a file path is given, the data is in the file and the caller gets an empty
            // array.
            ByteArray(0)
        } else {
            val response = httpClient.get(downloadUrl) {
                expectSuccess = true
            }
            response.readBytes()
        }
    }

    private companion object {
        private const val LOG_TAG = "AIGC_ENHANCE"
        private const val RETRY_COUNT = 3
    }
}

private suspend fun writeResponse(response: HttpResponse, saveFile: File) {
    val channel: ByteReadChannel = response.call.body()
    // A missing Content-Length counts as 0, so the download is rejected with an IOException that
    // downloadWithRetry can retry.
    val contentLength = response.contentLength() ?: 0L
    if (contentLength <= 0L) {
        throw IOException("Content length must be greater than 0.")
    }

    // Opened with append set to false, so any existing content is overwritten.
    FileOutputStream(saveFile, false).use { outputStream ->
        // Copy the body in chunks of up to DEFAULT_BUFFER_SIZE bytes.
        while (!channel.isClosedForRead) {
            val packet = channel.readRemaining(DEFAULT_BUFFER_SIZE.toLong())
            while (!packet.endOfInput) {
                outputStream.write(packet.readBytes())
            }
        }
    }
}
