package com.renvozo.lib.videocache3.chain

import android.content.Context
import android.net.Uri
import app.videocache.ChainCallback
import app.videocache.ProxyCacheSession
import app.videocache.SocketDataWriter
import com.renvozo.lib.videocache3.bean.LastVideoInfoBean
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.util.HttpHeaderUtils
import com.renvozo.lib.videocache3.util.UrlKeyProvider
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.net.URLConnection

/**
 * Serves a video that is a local file (the path of the source URL) to the player, range by range,
 * like a downloaded one.
 */
class LocalFileChain(
    context: Context,
    lifecycle: ProxyCacheSession,
    fileNameGenerator: UrlKeyProvider
) : Chain(context, lifecycle, fileNameGenerator) {

    override val name: String?
        get() = "LocalFileChain"

    override fun process(params: ChainParams, socketDataWriter: SocketDataWriter, callback: ChainCallback) {
        lifecycle.onChainStart(this)
        if (isInterrupted()) {
            lifecycle.onChainComplete(this)
            callback.onFinish()
            return
        }
        val task = params.flowTask
        val file = File(Uri.parse(task.sourceUrl).path ?: task.sourceUrl)
        try {
            RandomAccessFile(file, "r").use { input ->
                val length = input.length()
                val key = fileNameGenerator.computeKey(task.sourceUrl)
                val mime = URLConnection.guessContentTypeFromName(file.name) ?: "video/mp4"
                HttpHeaderUtils.writeResponseHeader(socketDataWriter, task, LastVideoInfoBean(key, length, mime, key))
                val range = task.httpGetRequest
                val end = if (range.end in 0 until length) range.end + 1 else length
                var position = range.start
                input.seek(position)
                val buffer = ByteArray(64 * 1024)
                while (position < end && !isInterrupted()) {
                    val count = input.read(buffer, 0, minOf(buffer.size.toLong(), end - position).toInt())
                    if (count < 0) break
                    socketDataWriter.write(position, buffer, count)
                    position += count
                }
                socketDataWriter.flush()
            }
        } catch (e: IOException) {
            VideoCacheLogger.logDebugWithException("cacheFlow LocalFileChain failed for $file", e)
            lifecycle.onChainComplete(this)
            callback.onFailure()
            return
        }
        lifecycle.onChainComplete(this)
        callback.onSuccess()
    }
}
