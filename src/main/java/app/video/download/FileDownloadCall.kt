package app.video.download

import app.videocache.ChainCallback
import app.videocache.SocketDataWriter
import com.renvozo.lib.videocache3.bridge.Bridge
import com.renvozo.lib.videocache3.bridge.DispatchBridge
import com.renvozo.lib.videocache3.chain.FileCacheHandleChain
import com.renvozo.lib.videocache3.http.FileDownloadHttpClient
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.slice.FileSliceImpl
import java.io.IOException
import okhttp3.Request
import request.HttpRequestInfo

/**
 * Sends the bytes from start up to end of a video to the player: the parts already in the slice
 * cache are read from it, the rest are fetched from the network, stored in the slice cache and sent
 * on. A failed fetch is reported to the dispatch link, which then avoids that host.
 */
internal class FileDownloadCall(
    private val socketDataWriter: SocketDataWriter,
    private val writer: FileCacheHandleChain,
    private val dispatch: DownloadWorker,
    private val sliceFile: FileSliceImpl,
    private val cacheRequest: HttpRequestInfo,
    private val sourceUrlFileName: String,
    private val baseLength: Long,
    private val start: Long,
    private val end: Long,
    private val requestBridge: Bridge?,
    private val callback: ChainCallback
) : Runnable {

    override fun run() {
        var position = start
        val url = cacheRequest.requestUrl ?: cacheRequest.sourceUrl
        try {
            while (position < end && !dispatch.isCancelled()) {
                val cachedEnd = minOf(sliceFile.cachedEnd(position), end)
                if (cachedEnd > position) {
                    while (position < cachedEnd) {
                        val count = writer.read(socketDataWriter, position, minOf(CHUNK.toLong(), cachedEnd - position).toInt())
                        if (count <= 0) return finish(false)
                        position += count
                    }
                } else {
                    position = fetch(url, position)
                }
            }
            socketDataWriter.flush()
            finish(!dispatch.isCancelled())
        } catch (e: IOException) {
            VideoCacheLogger.logDebugWithException("FileDownloadCall $sourceUrlFileName failed at $position", e)
            (requestBridge as? DispatchBridge)?.reportError(cacheRequest.sourceUrl, url, e)
            finish(false)
        }
    }

    /** Fetches from position to the end of the asked range; returns where it stopped. */
    private fun fetch(url: String, from: Long): Long {
        val request = Request.Builder().url(url).header("Range", "bytes=$from-${end - 1}").build()
        FileDownloadHttpClient.newCall2(request).execute().use { response ->
            if (response.code != 206 && !(response.code == 200 && from == 0L)) {
                throw IOException("http ${response.code} for $url")
            }
            val body = response.body!!.byteStream()
            val buffer = ByteArray(CHUNK)
            var position = from
            while (position < end && !dispatch.isCancelled()) {
                val count = body.read(buffer, 0, minOf(CHUNK.toLong(), end - position).toInt())
                if (count < 0) break
                sliceFile.write(position, buffer, count)
                socketDataWriter.write(position, buffer, count)
                position += count
            }
            return position
        }
    }

    private fun finish(success: Boolean) {
        dispatch.sliceStore.save()
        if (success) callback.onSuccess() else callback.onFailure()
    }

    private companion object {
        const val CHUNK = 64 * 1024
    }
}
