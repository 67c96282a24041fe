/*
 * Turns the callbacks of one Puff upload call into UploadState events on a producer channel.
 * Progress callbacks become Uploading events. The single onComplete callback becomes Success or
 * Failure and then closes the channel. Every send uses trySend, so an event that the channel
 * cannot take right away is dropped instead of suspending.
 */
package com.lormeren.video.data.datasource.api.storage

import android.net.Uri
import com.renvozo.puff.Puff
import com.renvozo.puff.PuffBean
import com.renvozo.puff.utils.PuffStatics
import kotlinx.coroutines.channels.ProducerScope
import java.io.File
import kotlin.ranges.coerceIn

class PuffUploadCallback(
    private val channel: ProducerScope<UploadState>,
    private val path: String,
    private val file: File,
) : Puff.Callback {
    /**
     * Sends exactly one terminal state per call. Closing the channel afterwards lets the
     * awaitClose in puffUploadFlow finish.
     */
    override fun onComplete(response: Puff.Response?, statics: PuffStatics?) {
        when {
            response == null -> {
                channel.trySend(UploadState.Failure(path, IllegalStateException("Puff response is null")))
            }

            response.isSuccess() -> {
                // The URL is read from the "data" field of the response JSON. A missing field or
                // null JSON gives an empty string, which is reported as failure.
                val url = response.response?.optString("data").orEmpty()
                if (url.isNotEmpty()) {
                    channel.trySend(UploadState.Success(path, Uri.parse(url)))
                } else {
                    channel.trySend(
                        UploadState.Failure(path, IllegalStateException("Puff success but data url empty"))
                    )
                }
            }

            else -> {
                // Uses the error's message when there is one, otherwise the status code.
                val error = response.error?.let { Exception(it.message) }
                    ?: IllegalStateException("Puff failed: ${response.statusCode}")
                channel.trySend(UploadState.Failure(path, error))
            }
        }
        channel.close()
    }

    /**
     * The start, retry and failover callbacks produce no state.
     */
    override fun onStarted(bean: PuffBean?) = Unit

    override fun onUploadRetryWhenFailed(i: Int) = Unit

    override fun quicReportOnFailOver(statics: PuffStatics?) = Unit

    override fun onProgress(key: String?, uploadedBytes: Long, progress: Double) {
        // The progress value is a percentage, clamped to a ratio. For example, 250 uploaded bytes
        // at 25.0 gives a ratio of 0.25 and a total of 1000 bytes.
        val progressRatio = (progress / 100.0).coerceIn(0.0, 1.0)

        // 由已上传字节数和进度推算总大小，无法推算时取本地文件大小
        val totalBytes = if (progressRatio > 0.0 && uploadedBytes > 0) {
            (uploadedBytes / progressRatio).toLong()
        } else {
            file.length()
        }

        channel.trySend(UploadState.Uploading(path, uploadedBytes, totalBytes))
    }
}
