/*
 * Keeps a cached video as ten slice files named video-<index>.piece inside dictionaryFile. Each
 * slice is opened lazily as a read-write RandomAccessFile and held in openFiles until close.
 * openSlice and close are synchronized on the instance, so opening and releasing handles never
 * interleave. dictionaryFile must be assigned before the first openSlice. isComplete works from
 * disk alone: it maps byte ranges to slice indices and checks that the matching files exist and
 * are non-empty.
 */
package com.renvozo.lib.videocache3.cache

import android.util.SparseArray
import com.renvozo.lib.videocache3.cache.policy.CachePolicy
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.util.FileUtils2
import app.debug.trace.LogBuffer
import java.io.File
import java.io.RandomAccessFile

class FixedSliceFileStorage {
    /**
     * Volatile so a thread that reads closed without taking the monitor still sees the value close
     * writes.
     */
    @Volatile
    var closed = false
    private val policy: CachePolicy = CachePolicy()
    private val openFiles = SparseArray<RandomAccessFile>(10)
    lateinit var dictionaryFile: File
    var cacheStart = 0L
    var cacheEnd = 0L

    @Synchronized
    fun close() {
        try {
            closed = true
            if (openFiles.size() > 0) {
                if (VideoCacheLogger.isEnabled()) {
                    VideoCacheLogger.logDebug("cacheFlow close FixedPieceFileStorage")
                }
                // Indices 0 through 9 cover the ten slice names; empty entries yield null and are
                // skipped, and the policy is told before each handle closes.
                for (index in 0 until 10) {
                    val rafCacheFile = openFiles[index]
                    rafCacheFile?.apply {
                        policy.onCacheClose(this)
                        close()
                    }
                }
                openFiles.clear()
            }
        } catch (throwable: Throwable) {
            VideoCacheLogger.logError("FixedPieceFileStorage close fail: $throwable")
        }
    }

    @Synchronized
    fun openSlice(sliceIndex: Int): RandomAccessFile {
        if (openFiles[sliceIndex] == null) {
            val sliceFile = File(
                dictionaryFile,
                "video-$sliceIndex.piece"
            )
            try {
                VideoCacheLogger.logDebugWithTag(
                    TAG,
                    "createCacheSlice:${sliceFile.absolutePath}"
                )
                openFiles.put(sliceIndex, RandomAccessFile(sliceFile, "rw"))
            } catch (e: Exception) {
                val message = "FixedSliceFileStorage open fail: ${sliceFile.absolutePath}. Path detail: ${
                    FileUtils2.describePath(sliceFile)
                }"
                if (LogBuffer.enabled) {
                    LogBuffer.append("VideoCacheLog", message, e)
                }
                if (VideoCacheLogger.enabled) {
                    VideoCacheLogger.logger.error("VideoCacheLog", message, e)
                }
                // Rethrows after logging, so callers get the original exception and nothing is
                // stored for this index.
                throw e
            }
        }
        // Non-null here: either the handle already existed or the put above succeeded.
        return openFiles[sliceIndex]!!
    }

    fun isComplete(
        sliceList: List<FileSlicePiece>,
        saveVideoFileToDir: File,
        totalLength: Long
    ): Boolean {
        // Example: totalLength 1000 gives 100-byte slices; start 250 maps to index 2, and any
        // start above 900 maps to index 9.
        val eachPieceLength = totalLength / 10
        sliceList.forEach { slicePiece ->
            val sliceLength = slicePiece.end - slicePiece.start
            if (sliceLength > 0) {
                var start = slicePiece.start
                val end = slicePiece.end
                // Probes one position per slice length, from start up to end inclusive; a piece
                // 250..420 checks 250 and 350, which are slices 2 and 3. Pieces whose end is not
                // above start are skipped.
                while (start <= end) {
                    // the last slice also holds the remainder of the length
                    val index = if (start > totalLength / 10 * 9) {
                        9
                    } else {
                        (start / eachPieceLength).toInt()
                    }
                    val sliceFile = File(saveVideoFileToDir, "video-$index.piece")
                    if (!sliceFile.exists() || sliceFile.length() <= 0L) {
                        if (VideoCacheLogger.isEnabled()) {
                            VideoCacheLogger.logDebug("slicePiece is not exist: $sliceFile ${sliceFile.length()} $saveVideoFileToDir")
                        }
                        return false
                    } else {
                        start += eachPieceLength
                    }
                }
            }
        }
        return true
    }

    companion object {
        private const val TAG = "FixedSliceFileStorage"
    }
}
