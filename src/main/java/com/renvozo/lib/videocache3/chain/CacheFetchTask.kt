package com.renvozo.lib.videocache3.chain

import app.videocache.ChainCallback
import app.videocache.SocketDataWriter
import com.renvozo.lib.videocache3.http.FileDownloadHttpClient
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import java.io.IOException
import okhttp3.Request
import okhttp3.Response
import request.HttpRequestInfo

/**
 * Fetches the asked range of a video for WithoutCacheChain: follows moved answers as the redirect
 * config says, records the statistics, sends the answer header, then writes each chunk to the
 * cache file and the player until the body ends or the chain is interrupted.
 */
internal class CacheFetchTask(
    private val params: Chain.ChainParams,
    private val chain: WithoutCacheChain,
    private val socketDataWriter: SocketDataWriter,
    private val videoKey: String,
    private val requestInfo: HttpRequestInfo,
    private val callback: ChainCallback
) : Runnable {

    override fun run() {
        val range = params.flowTask.httpGetRequest
        val originUrl = requestInfo.requestUrl ?: requestInfo.sourceUrl
        var response: Response? = null
        try {
            var url = originUrl
            var redirects = 0
            while (true) {
                val request = Request.Builder()
                    .url(url)
                    .header("Range", WithoutCacheChain.buildRangeHeader(range.start, range.end))
                    .build()
                val requestTime = System.currentTimeMillis()
                val answer = FileDownloadHttpClient.newCall2(request).execute()
                response = answer
                WithoutCacheChain.reportStatistics(originUrl, videoKey, request, answer, range.start, range.end, requestTime)
                if (answer.code !in 300..399 || redirects >= MAX_REDIRECTS) break
                val next = WithoutCacheChain.resolveRedirect(url, answer) ?: break
                answer.close()
                url = next
                redirects++
            }
            val answer = response!!
            if (!answer.isSuccessful) {
                throw IOException("http ${answer.code} for $url")
            }
            WithoutCacheChain.saveVideoInfo(socketDataWriter, answer, params)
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
            var offset = range.start
            val bounded = answer.code == 200 && range.end >= range.start
            while (!chain.isInterrupted()) {
                if (bounded && offset > range.end) break
                var count = body.read(buffer)
                if (count < 0) break
                if (bounded && range.end - offset < count) count = (range.end - offset + 1).toInt()
                if (!WithoutCacheChain.writeToCache(socketDataWriter, buffer, offset, count, chain.fileStorage)) {
                    throw IOException("the player went away")
                }
                offset += count
            }
            socketDataWriter.flush()
            callback.callbackWithTransferFinish()
        } catch (e: IOException) {
            VideoCacheLogger.logDebugWithException("cacheFlow CacheFetchTask failed", e)
            callback.onFailure()
        } finally {
            response?.close()
        }
    }

    private companion object {
        const val BUFFER_SIZE = 64 * 1024
        const val MAX_REDIRECTS = 3
    }
}
