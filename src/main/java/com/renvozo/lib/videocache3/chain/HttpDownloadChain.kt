package com.renvozo.lib.videocache3.chain

import android.content.Context
import app.videocache.ChainCallback
import app.videocache.ProxyCacheSession
import app.videocache.SocketDataWriter
import com.renvozo.lib.videocache3.bean.LastVideoInfoBean
import com.renvozo.lib.videocache3.http.FileDownloadHttpClient
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.util.HttpHeaderUtils
import com.renvozo.lib.videocache3.util.UrlKeyProvider
import java.io.IOException
import okhttp3.Request
import okhttp3.Response

/**
 * Fetches the asked range of the video from the network and streams it to the player behind the
 * answer header; what it learns of the video (length, type) is stored in the info cache. Moved
 * answers are followed as the redirect config says, up to MAX_REDIRECTS times.
 */
class HttpDownloadChain(
    context: Context,
    lifecycle: ProxyCacheSession,
    fileNameGenerator: UrlKeyProvider
) : Chain(context, lifecycle, fileNameGenerator) {

    override val name: String?
        get() = "HttpDownloadChain"

    override fun process(params: ChainParams, socketDataWriter: SocketDataWriter, callback: ChainCallback) {
        lifecycle.onChainStart(this)
        if (isInterrupted()) {
            lifecycle.onChainComplete(this)
            callback.onFinish()
            return
        }
        val task = params.flowTask
        val range = task.httpGetRequest
        val key = fileNameGenerator.computeKey(task.sourceUrl)
        var response: Response? = null
        try {
            var url = params.videoUrl.requestUrl ?: params.videoUrl.sourceUrl
            var redirects = 0
            while (true) {
                val request = Request.Builder()
                    .url(url)
                    .header("Range", HttpHeaderUtils.buildRangeHeader(range.start, range.end))
                    .build()
                val answer = FileDownloadHttpClient.newCall2(request).execute()
                response = answer
                if (answer.code !in 300..399 || redirects >= MAX_REDIRECTS) break
                val next = HttpHeaderUtils.getRedirectUrl(url, answer) ?: break
                answer.close()
                url = next
                redirects++
            }
            val answer = response!!
            if (!answer.isSuccessful) {
                throw IOException("http ${answer.code} for $url")
            }
            val info = LastVideoInfoBean(key, HttpHeaderUtils.getContentLength(answer, false), answer.header("Content-Type"), key)
            params.videoInfoCache.save(context, key, info)
            HttpHeaderUtils.writeResponseHeader(socketDataWriter, task, info)

            val body = answer.body!!.byteStream()
            // A server that ignored the range sends the whole file: skip to the asked start.
            if (answer.code == 200 && range.start > 0) {
                var toSkip = range.start
                while (toSkip > 0) {
                    val skipped = body.skip(toSkip)
                    if (skipped <= 0) break
                    toSkip -= skipped
                }
            }
            val buffer = ByteArray(BUFFER_SIZE)
            var position = range.start
            val bounded = answer.code == 200 && range.end >= range.start
            while (!isInterrupted()) {
                if (bounded && position > range.end) break
                var count = body.read(buffer)
                if (count < 0) break
                if (bounded && range.end - position < count) count = (range.end - position + 1).toInt()
                socketDataWriter.write(position, buffer, count)
                position += count
            }
            socketDataWriter.flush()
        } catch (e: IOException) {
            VideoCacheLogger.logDebugWithException("cacheFlow HttpDownloadChain failed", e)
            lifecycle.onChainComplete(this)
            callback.onFailure()
            return
        } finally {
            response?.close()
        }
        lifecycle.onChainComplete(this)
        val nextChain = next
        if (nextChain != null) {
            nextChain.process(params, socketDataWriter, callback)
        } else {
            callback.onSuccess()
        }
    }

    private companion object {
        const val BUFFER_SIZE = 64 * 1024
        const val MAX_REDIRECTS = 3
    }
}
