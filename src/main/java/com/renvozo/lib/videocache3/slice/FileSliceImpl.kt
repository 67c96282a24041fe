package com.renvozo.lib.videocache3.slice

import app.video.download.DownloadWorker
import com.renvozo.lib.videocache3.cache.FileSliceCachePool
import com.renvozo.lib.videocache3.chain.FileCacheHandleChain

/**
 * Writes downloaded bytes of a video into its ten slice files and records them in the slice pool.
 * Slice i holds the bytes from i * (length / 10); the last one also takes the remainder.
 */
internal class FileSliceImpl(
    val pool: FileSliceCachePool,
    private val worker: DownloadWorker,
    private val fileStreamOperation: FileCacheHandleChain,
    private val chain: FileCacheHandleChain
) {

    /** Stores length bytes of data at position of the video. */
    fun write(position: Long, data: ByteArray, length: Int) {
        if (worker.isCancelled()) return
        val storage = chain.fileStoragePool.fileStorage
        synchronized(storage) {
            if (storage.closed) return
            val sliceSize = storage.cacheStart
            var written = 0
            while (written < length) {
                val at = position + written
                val index = if (at >= sliceSize * 9) 9 else (at / sliceSize).toInt()
                val sliceEnd = if (index >= 9) storage.cacheEnd - 9 * sliceSize else sliceSize
                val inSlice = at - index * sliceSize
                val count = minOf((sliceEnd - inSlice).toInt(), length - written)
                if (count <= 0) break
                val file = storage.openSlice(index)
                file.seek(inSlice)
                file.write(data, written, count)
                written += count
            }
            pool.addCached(position, position + written)
        }
    }

    /** Where the cached bytes from position end; position itself when it is not cached. */
    fun cachedEnd(position: Long): Long = pool.cachedEnd(position)
}
