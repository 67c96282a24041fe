/*
 * Runs one step of a processing chain that prepares the on-disk cache for a requested video and
 * hands the transfer to a background task. process derives a key from the request URL, opens a
 * random access file named after that key inside a directory of the same name, queues a
 * CacheFetchTask on GlobalThreadUtils, and then passes control to the next chain without waiting
 * for that task. The companion helpers work on a single transfer: they build Range headers, choose
 * a redirect target, record statistics, write each buffer to the file and the socket, and write
 * the response header once.
 */
package com.renvozo.lib.videocache3.chain

import android.content.Context
import android.text.TextUtils
import androidx.compose.ui.text.t_2
import com.renvozo.lib.videocache3.bean.LastVideoInfoBean
import com.renvozo.lib.videocache3.main.CacheRegistry
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.statistic.StatisticManager
import com.renvozo.lib.videocache3.strategy.HttpMovedRetryStrategy
import com.renvozo.lib.videocache3.util.GlobalThreadUtils
import com.renvozo.lib.videocache3.util.HttpHeaderUtils
import com.renvozo.lib.videocache3.util.UrlKeyProvider
import app.videocache.CdnCacheFlow
import app.videocache.ChainCallback
import app.videocache.SocketDataWriter
import java.io.File
import java.io.RandomAccessFile
import java.net.URLDecoder
import okhttp3.Request
import okhttp3.Response

/**
 * cacheDir is the parent directory; getVideoCacheDir creates one subdirectory per video key
 * beneath it.
 */
class WithoutCacheChain(
    context: Context,
    lifecycle: CdnCacheFlow,
    fileNameGenerator: UrlKeyProvider,
    val fileStorage: t_2,
    private val cacheDir: String
) : Chain(context, lifecycle, fileNameGenerator) {

    override val name: String?
        get() = "WithoutCacheChain"

    override fun process(
        params: ChainParams,
        socketDataWriter: SocketDataWriter,
        callback: ChainCallback
    ) {
        // The base class runs first, before onChainStart reports this chain to the lifecycle.
        super.process(params, socketDataWriter, callback)
        lifecycle.onChainStart(this)
        // An interrupted chain still reports completion and finishes the transfer callback, but it
        // opens no file, starts no task and does not call the next chain.
        if (isInterrupted()) {
            lifecycle.onChainComplete(this)
            callback.callbackWithTransferFinish()
            return
        }

        val clientRequestInfo = params.videoUrl
        // A null request URL throws here, before any file or task is created.
        val originalUrl = clientRequestInfo.requestUrl!!

        // The same key names both the per-video directory and the file inside it.
        val videoKey = fileNameGenerator.computeKey(originalUrl)

        // Opens the random access file of this video once, inside its own cache directory
        fileStorage?.acquireVideoFile(getVideoCacheDir(videoKey))

        // The fetch runs on another thread, so onChainComplete and the next chain run while the
        // task may still be working.
        GlobalThreadUtils.execute(
            CacheFetchTask(
                params,
                this,
                socketDataWriter,
                videoKey,
                clientRequestInfo,
                callback
            )
        )
        lifecycle.onChainComplete(this)
        next?.process(params, socketDataWriter, callback)
    }

    fun getVideoCacheDir(videoKey: String): File {
        // For example, cacheDir "/cache" and key "abc" give the directory "/cache/abc", which is
        // created if it is missing.
        return File(cacheDir, videoKey).ensureExists()
    }

    private fun t_2.acquireVideoFile(
        saveVideoFileToDir: File
    ): RandomAccessFile {
        // The file is opened only while none is held, so later calls return the first file. "rw"
        // mode creates the file if it is absent, giving "/cache/abc/abc.raf" for the example
        // above.
        if (this.a == null) {
            this.a = RandomAccessFile(File(saveVideoFileToDir, "${saveVideoFileToDir.name}.raf"), "rw")
        }
        return this.a as RandomAccessFile
    }

    private fun File.ensureExists(): File {
        // The results of mkdirs and mkdir are not checked, so the same File is returned even if
        // the directory could not be created.
        if (!exists()) {
            mkdirs()
            mkdir()
        }
        return this
    }

    companion object {
        @JvmStatic
        fun buildRangeHeader(rangeStart: Long, rangeEnd: Long): String {
            // With start 100 and end 199 the header is "bytes=100-199". An end of 0, or any end
            // not greater than the start, gives the open range "bytes=100-".
            return if (rangeEnd > rangeStart) {
                "bytes=${rangeStart}-${rangeEnd}"
            } else {
                "bytes=${rangeStart}-"
            }
        }

        @JvmStatic
        fun resolveRedirect(originUrl: String, response: Response): String? {
            // A null config or any other strategy gives null, which means no redirect target.
            val strategy = CacheRegistry.config?.redirectStrategy
            return when (strategy) {
                HttpMovedRetryStrategy.REPLACE_HTTPS -> {
                    originUrl.replace("http://", "https://")
                }
                HttpMovedRetryStrategy.FOLLOW_HTTP_DIRECT -> {
                    // A missing Location header gives null. Decoding also turns '+' into a space.
                    val location = response.header("Location")
                    location?.let {
                        URLDecoder.decode(it, "UTF-8")
                    }
                }
                else -> null
            }
        }

        @JvmStatic
        fun reportStatistics(
            originUrl: String,
            videoKey: String,
            request: Request,
            networkResponse: Response,
            rangeStart: Long,
            rangeEnd: Long,
            requestTime: Long

        ) {
            // Nothing is recorded when no statistic is registered for this key.
            StatisticManager.getStatistic(videoKey)?.let { statistic ->
                val rangeDesc = "(" + rangeStart + "-" + (rangeEnd - 1) + ")"
                val rangeHeader = networkResponse.header("Content-Range")
                val contentType2 = networkResponse.header("Content-Type")
                val contentLengthHeader = networkResponse.header("Content-Length")
                val responseCode = networkResponse.code
                val cdnInfo = networkResponse.header("CDN")
                // Both this value and the response time are measured from requestTime at the
                // moment of this call.
                val connectTime = System.currentTimeMillis() - requestTime
                statistic.recordConnect(
                    connectTime,
                    originUrl,
                    rangeStart.toInt(),
                    responseCode,
                    cdnInfo
                )

                statistic.recordResponse(
                    originUrl,
                    rangeDesc,
                    responseCode,
                    contentLengthHeader?.toLong() ?: 0L,
                    System.currentTimeMillis() - requestTime
                )
                // Content-Length is preferred. The Content-Range header is used only when
                // Content-Length is empty or absent.
                if (!TextUtils.isEmpty(contentLengthHeader)) {
                    statistic.recordContentLength(contentLengthHeader!!.toLong())
                } else if (!TextUtils.isEmpty(rangeHeader)) {
                    statistic.recordContentLength(HttpHeaderUtils.getContentLength(networkResponse, false))
                }
                // Only 200 and 206 count as success. Redirects and errors are recorded but not
                // marked successful.
                if (responseCode == 200 || responseCode == 206) {
                    statistic.recordSuccess()
                }
                statistic.updateStep(5)
            }
        }

        @JvmStatic
        fun writeToCache(
            socketDataWriter: SocketDataWriter,
            buffer: ByteArray,
            offset: Long,
            byteCount: Int,
            fileStorage: t_2?
        ): Boolean {
            return try {
                fileStorage?.run {
                    // Locking on the shared storage object keeps each seek and its write together,
                    // so concurrent writers cannot interleave at wrong offsets.
                    synchronized(this) {
                        val raf = this.a as RandomAccessFile?
                        try {
                            raf?.run {
                                this.seek(offset)
                                this.write(buffer, 0, byteCount)
                            }
                        } catch (e: Exception) {
                            if (VideoCacheLogger.isEnabled()) {
                                e.printStackTrace()
                            }
                        }
                    }
                }

                // After a 1024-byte buffer at offset 4096, the writer is moved to 5120. Only a
                // socket failure makes this method return false.
                socketDataWriter.write(offset, buffer, byteCount)
                socketDataWriter.seek(offset + byteCount)

                true
            } catch (e: Exception) {
                if (VideoCacheLogger.isEnabled()) {
                    e.printStackTrace()
                }
                false
            }
        }

        @JvmStatic
        fun saveVideoInfo(
            socketDataWriter: SocketDataWriter,
            networkResponse: Response,
            chainParams: ChainParams
        ) {
            // The header is written only while nothing has been sent yet. Any later response on
            // the same writer skips it.
            if (socketDataWriter.position > 0L) {
                return
            }

            val contentLength = HttpHeaderUtils.getContentLength(networkResponse, false)
            val flowTask = chainParams.flowTask
            val contentType = networkResponse.header("Content-Type")
            // The source URL file name fills both name fields of the bean.
            HttpHeaderUtils.writeResponseHeader(
                socketDataWriter, flowTask, LastVideoInfoBean(
                    flowTask.sourceUrlFileName, contentLength, contentType, flowTask.sourceUrlFileName
                )
            )
        }
    }
}
