/*
 * Serves a proxied video request from a local cache split into ten slice files, downloading
 * whatever is missing in the background. process checks for interruption and cached base info,
 * prepares the cache directory, loads the saved slice records once per pool, resets the download
 * worker's connection, then writes the response header and hands a FileDownloadCall to the global
 * thread pool. read is the path back from that call: it maps a byte offset onto the slice files
 * and copies the bytes to the socket. interrupt with type -1 cancels the worker and drops its HTTP
 * connection.
 */
package com.renvozo.lib.videocache3.chain

import android.content.Context
import android.text.TextUtils
import app.debug.trace.TimeoutScheduler
import app.video.download.DownloadWorker
import app.video.download.FileDownloadCall
import app.videocache.ChainCallback
import app.videocache.ProxyCacheSession
import app.videocache.SocketDataWriter
import com.renvozo.lib.videocache3.bridge.DispatchBridge
import com.renvozo.lib.videocache3.cache.FileSlicePiece
import com.renvozo.lib.videocache3.cache.FileStoragePool
import com.renvozo.lib.videocache3.cache.GsonFactory
import com.renvozo.lib.videocache3.cache.SlicePieceComparator
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.statistic.StatisticManager
import com.renvozo.lib.videocache3.util.GlobalThreadUtils
import com.renvozo.lib.videocache3.util.HttpHeaderUtils
import com.renvozo.lib.videocache3.util.UrlKeyProvider
import java.io.File
import java.io.IOException
import org.json.JSONArray

/**
 * 文件缓存
 */
class FileCacheHandleChain(
    context: Context,
    lifecycle: ProxyCacheSession,
    val cacheDir: String,
    val fileStoragePool: FileStoragePool,
    fileNameGenerator: UrlKeyProvider
) :
    Chain(context, lifecycle, fileNameGenerator) {

    /**
     * One worker per chain, reused across process calls; it shares the pool's slice records and
     * receives this chain in two roles, one of them the writer that FileDownloadCall is also
     * given.
     */
    private val downloadDispatch =
        DownloadWorker(context, fileStoragePool.sliceCachePool, this, this)

    /**
     * Each reading thread reuses its own buffer, so read allocates nothing per call and threads do
     * not share a buffer.
     */
    private val bufferHolder = ThreadLocalBuffer()

    override val name: String?
        get() = "FileCacheHandleChain"

    override fun interrupt(interruptType: Int) {
        // Only type -1 stops the download; the cancel flag is set before the lock is taken, so the
        // worker can see it while the connection is still being released.
        if (interruptType == -1) {
            // cancel download
            downloadDispatch.cancelled = true
            synchronized(downloadDispatch) {
                downloadDispatch.httpConnection?.release()
                downloadDispatch.httpConnection = null
            }
        }
        super.interrupt(interruptType)
    }

    override fun process(
        params: Chain.ChainParams,
        socketDataWriter: SocketDataWriter,
        callback: ChainCallback
    ) {
        val url = params.videoUrl.requestUrl!!
        // Every exit path below calls onChainComplete, so each start is matched by one completion.
        lifecycle.onChainStart(this)

        //是否中断
        if (isInterrupted()) {
            lifecycle.onChainComplete(this)
            // An interrupted chain reports success, not failure, and does no work.
            callback.onSuccess()
            return
        }

        val flowTask = params.flowTask
        val sourceUrlFileName = flowTask.sourceUrlFileName

        //文件名
        val urlKey = fileNameGenerator.computeKey(url)

        //基本信息
        val baseInfo = params.videoInfoCache.get(context, urlKey)
        // Without base info the content length and cache path are unknown, so the error is
        // reported and the chain fails.
        if (baseInfo == null) {
            val throwable = Exception("fileCache handle error, baseInfo null")
            (currentBridge() as? DispatchBridge)?.reportError(params.videoUrl.sourceUrl, url, throwable)
            lifecycle.onChainComplete(this)
            callback.onFailure()
            return
        }
        //设置超时时间
        TimeoutScheduler.scheduleTimeout(socketDataWriter, "socket")

        //所有的内容
        val contentLength = baseInfo.length
        val baseLength = contentLength

        //分片存储路径
        val cacheFilePath = baseInfo.realUrlName
        val cacheDirFile = File(cacheDir, cacheFilePath)
        // A failed mkdirs is only logged; processing continues and any failure surfaces later when
        // slices are opened.
        if (!cacheDirFile.exists()) {
            val result = cacheDirFile.mkdirs()
            if (VideoCacheLogger.isEnabled()) {
                VideoCacheLogger.logDebug("FileCacheHandleChain: mkdirs result=$result, path=${cacheDirFile.absolutePath}")
            }
            if (!result && !cacheDirFile.exists()) {
                VideoCacheLogger.logDebugThrowable(Exception("FileCacheHandleChain: create directory failed! ${cacheDirFile.absolutePath}"))
            }
        } else {
            if (!cacheDirFile.isDirectory) {
                VideoCacheLogger.logDebugThrowable(Exception("FileCacheHandleChain: path exists but is not a directory! ${cacheDirFile.absolutePath}"))
            }
        }

        //切片池
        val sliceCachePool = fileStoragePool.sliceCachePool
        val sliceDir = cacheDirFile.path
        val sliceStorage = fileStoragePool.fileStorage
        sliceCachePool.sliceFile = File(sliceDir, "current.slice")
        sliceCachePool.sourceUrlFileName = sourceUrlFileName
        sliceCachePool.contentLength = contentLength
        synchronized(sliceCachePool) {
            // The isLoaded flag, set under the pool lock, makes the slice file be read once per
            // pool even if several requests arrive together; later calls reuse the in-memory
            // pieces.
            if (!sliceCachePool.isLoaded) {
                sliceCachePool.isLoaded = true
                sliceCachePool.slicePieces.clear()
                val sliceText = try {
                    // A missing or unreadable record file yields an empty string, which is treated
                    // the same as having no records.
                    File(sliceCachePool.sliceFile.absolutePath).readText()
                } catch (e: Exception) {
                    VideoCacheLogger.logDebugWithException("readTextFromFile", e)
                    ""
                }
                VideoCacheLogger.logInfo("fileSlicePool slice text:$sliceText")
                if (!TextUtils.isEmpty(sliceText)) {
                    try {
                        val array = JSONArray(sliceText)
                        val count = array.length()
                        for (index in 0 until count) {
                            sliceCachePool.slicePieces.add(
                                GsonFactory.getGson()
                                    .fromJson(array.getJSONObject(index).toString(), FileSlicePiece::class.java)
                            )
                        }
                        val pieces = sliceCachePool.slicePieces
                        // Pieces are sorted with SlicePieceComparator so later checks see them in
                        // that order.
                        if (pieces.size > 1) {
                            pieces.sortWith(SlicePieceComparator())
                        }
                    } catch (e: Throwable) {
                        VideoCacheLogger.logDebugThrowable(e)
                    }
                }
                VideoCacheLogger.logDebug("fileSlicePool loadSlice ${sliceCachePool.slicePieces.size}")
                // 分片记录存在但对应的文件丢失时, 丢弃记录
                if (sliceCachePool.slicePieces.isNotEmpty() &&
                    !sliceStorage.isComplete(sliceCachePool.slicePieces, File(sliceDir), contentLength)
                ) {
                    VideoCacheLogger.logDebug("fileSlicePool slicePiece is not exist")
                    val fileName = sliceCachePool.sourceUrlFileName
                    if (fileName != null) {
                        StatisticManager.getStatistic(fileName)?.onFileException("RafLost")
                    }
                    sliceCachePool.slicePieces.clear()
                }
                // With no usable records, one piece built from 0, 0 and contentLength is added and
                // load state 0 is signalled; otherwise pieces are adjusted to the length and state
                // 2 is sent only when a single piece ends exactly at contentLength, state 1 in
                // every other case.
                if (sliceCachePool.slicePieces.isEmpty()) {
                    sliceCachePool.slicePieces.add(FileSlicePiece(0L, 0L, contentLength))
                    sliceCachePool.notifyLoadState(0, sliceCachePool.slicePieces)
                } else {
                    sliceCachePool.adjustPieces(contentLength)
                    if (sliceCachePool.slicePieces.size == 1 && sliceCachePool.slicePieces[0].end == contentLength) {
                        sliceCachePool.notifyLoadState(2, sliceCachePool.slicePieces)
                    } else {
                        sliceCachePool.notifyLoadState(1, sliceCachePool.slicePieces)
                    }
                }
            }
        }

        //分片写入
        val fileStorage = fileStoragePool.fileStorage
        // A zero length would make every slice size zero, so it is rejected here, after slice
        // loading has already run.
        if (baseLength == 0L) {
            throw IllegalArgumentException()
        }
        fileStorage.closed = false
        fileStorage.dictionaryFile = cacheDirFile
        fileStorage.cacheEnd = baseLength
        // Slice size is a tenth of the length; for 1005 bytes, nine slices hold 100 bytes and the
        // last holds 105.
        fileStorage.cacheStart = baseLength / 10
        cacheDirFile.exists()

        val httpGetRequest = flowTask.httpGetRequest
        val requestStartRange = httpGetRequest.start
        val preloadConfig = flowTask.hasPreLoadConfig()
        // The range end is exclusive, as the log printing end - 1 shows; it is the requested end
        // only with a preload config and a positive end, otherwise the full length.
        val requestEndRange =
            if (preloadConfig && httpGetRequest.end > 0)
                httpGetRequest.end else baseLength

        if (VideoCacheLogger.isEnabled()) {
            VideoCacheLogger.logInfo("cacheFlow FileCacheHandleChain process.Range=$requestStartRange-${requestEndRange - 1}/${baseLength}")
        }

        val fileDownloadDispatch = downloadDispatch
        fileDownloadDispatch.cancelled = false
        // Any connection left from an earlier request is released first, then a cached response,
        // when present, becomes the worker's connection so the download can continue on it.
        synchronized(fileDownloadDispatch) {
            fileDownloadDispatch.httpConnection?.release()
            fileDownloadDispatch.httpConnection = null
        }
        val responseHolder = params.httpResponseCache
        synchronized(fileDownloadDispatch) {
            if (responseHolder != null) {
                fileDownloadDispatch.httpConnection?.release()
                fileDownloadDispatch.httpConnection = responseHolder
            }
        }

        val bridge = currentBridge()
        if (VideoCacheLogger.isEnabled()) {
            VideoCacheLogger.logInfo("FileDownloadDispatch newCall Range:(${params.videoUrl.requestUrl} $requestStartRange - $requestEndRange / ${baseLength})")
        }

        val downloadCall = FileDownloadCall(
            socketDataWriter = socketDataWriter,
            writer = this,
            dispatch = fileDownloadDispatch,
            sliceFile = fileDownloadDispatch.sliceFile,
            cacheRequest = params.videoUrl,
            sourceUrlFileName = sourceUrlFileName,
            baseLength = baseLength,
            start = requestStartRange,
            end = requestEndRange,
            requestBridge = bridge,
            callback = callback
        )
        // The header goes out before the download starts, so body bytes written by read always
        // follow it.
        HttpHeaderUtils.writeResponseHeader(socketDataWriter, flowTask, baseInfo)
        GlobalThreadUtils.execute(downloadCall)
        // Completion is signalled as soon as the call is queued; the outcome reaches the caller
        // through the callback given to FileDownloadCall.
        lifecycle.onChainComplete(this)
    }

    @Throws(IOException::class)
    fun read(
        socketDataWriter: SocketDataWriter?,
        start: Long,
        len: Int
    ): Int {
        // -1 means nothing was read, both here and when storage is closed.
        if (isInterrupted()) {
            return -1
        }
        val bufferVariable = bufferHolder.get()!!
        var bytesRead = 0
        val fileStorage = fileStoragePool.fileStorage
        // closed is checked under the same lock that guards every slice read, so a storage close
        // cannot land partway through a multi-slice read.
        synchronized(fileStorage) {
            if (fileStorage.closed) return -1
            val divisor = fileStorage.cacheStart
            // The slice index is the offset divided by the slice size, capped at 9 so bytes past
            // the ninth boundary fall into the last, longer slice; with size 100, offset 250 gives
            // index 2.
            var preIndex =
                if (start >= divisor * 9) 9 else (start / divisor * 1.0).toInt()

            var lengthLeft = len
            var bufferPosition = 0
            var lengthOffset = 0L

            // 数据跨越多个分片文件时依次读取
            while (lengthLeft > 0) {
                val randomAccessFile = fileStorage.openSlice(preIndex)
                var segmentEnd = fileStorage.cacheStart
                // Offset inside the current slice; for offset 250 and index 2 this is 250 - 200 =
                // 50, leaving 50 bytes to the slice end.
                val segmentStart = start + lengthOffset - preIndex * segmentEnd
                if (preIndex >= 9) {
                    // The last slice also holds the remainder of length divided by ten, matching
                    // how the slices were sized.
                    segmentEnd += fileStorage.cacheEnd % 10
                }

                val segmentLength = segmentEnd.toInt() - segmentStart.toInt()
                // When the request runs past this slice, the rest of the slice is read and the
                // loop moves to the next slice at offset 0; for offset 250 and length 80 that is
                // 50 bytes from slice 2 then 30 from slice 3.
                if (lengthLeft > segmentLength) {
                    randomAccessFile.seek(segmentStart)
                    bytesRead += randomAccessFile.read(bufferVariable, bufferPosition, segmentLength)
                    lengthLeft -= segmentLength
                    bufferPosition += segmentLength
                    lengthOffset += segmentLength.toLong()
                    preIndex++
                } else {
                    randomAccessFile.seek(segmentStart)
                    bytesRead += randomAccessFile.read(bufferVariable, bufferPosition, lengthLeft)
                    lengthLeft = 0
                    bufferPosition = 0
                }
            }
        }
        // Bytes are sent at the requested offset and the writer is then positioned just past them,
        // so the next write continues from there.
        if (bytesRead > 0) {
            val position = start
            val availableLength: Int = bytesRead
            socketDataWriter?.write(position, bufferVariable, availableLength)
            socketDataWriter?.seek(position + bytesRead)
        }
        return bytesRead
    }
}
