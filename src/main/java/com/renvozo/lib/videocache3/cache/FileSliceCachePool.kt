package com.renvozo.lib.videocache3.cache

import com.renvozo.lib.videocache3.main.VideoCacheLogger
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * The record of which bytes of a video the slice files hold: pieces whose bytes from start up to
 * position are cached. It is kept as a JSON array in sliceFile. loadState is 0 when nothing is
 * cached, 1 when part is and 2 when all of contentLength is.
 */
class FileSliceCachePool {
    lateinit var sliceFile: File
    var sourceUrlFileName: String? = null
    var contentLength = 0L
    var isLoaded = false
    var loadState = 0
        private set
    val slicePieces: MutableList<FileSlicePiece> = ArrayList()

    fun notifyLoadState(state: Int, pieces: List<FileSlicePiece>) {
        loadState = state
        VideoCacheLogger.logDebug("fileSlicePool load state $state, ${pieces.size} pieces")
    }

    /** Clamps the pieces to the content and merges those that touch or overlap. */
    @Synchronized
    fun adjustPieces(contentLength: Long) {
        val cached = slicePieces
            .map { FileSlicePiece(it.start.coerceIn(0, contentLength), it.position.coerceIn(0, contentLength), contentLength) }
            .filter { it.position > it.start }
            .sortedWith(SlicePieceComparator())
        slicePieces.clear()
        for (piece in cached) {
            val last = slicePieces.lastOrNull()
            if (last != null && piece.start <= last.position) {
                last.position = maxOf(last.position, piece.position)
                last.end = last.position
            } else {
                slicePieces.add(FileSlicePiece(piece.start, piece.position, piece.position))
            }
        }
        if (slicePieces.isEmpty()) {
            slicePieces.add(FileSlicePiece(0L, 0L, contentLength))
        }
    }

    /** Records that the bytes from start up to end are now in the slice files. */
    @Synchronized
    fun addCached(start: Long, end: Long) {
        if (end <= start) return
        slicePieces.add(FileSlicePiece(start, end, end))
        adjustPieces(contentLength)
        loadState = if (slicePieces.size == 1 && slicePieces[0].start == 0L && slicePieces[0].position >= contentLength) 2 else 1
    }

    /** Where the cached bytes that include position end; position itself when it is not cached. */
    @Synchronized
    fun cachedEnd(position: Long): Long {
        for (piece in slicePieces) {
            if (position >= piece.start && position < piece.position) {
                return piece.position
            }
        }
        return position
    }

    /** Writes the record to sliceFile. */
    @Synchronized
    fun save() {
        if (!this::sliceFile.isInitialized) return
        val array = JSONArray()
        for (piece in slicePieces) {
            array.put(JSONObject().put("start", piece.start).put("position", piece.position).put("end", piece.end))
        }
        try {
            sliceFile.parentFile?.mkdirs()
            sliceFile.writeText(array.toString())
        } catch (e: Exception) {
            VideoCacheLogger.logErrorWithThrowable("fileSlicePool save failed", e)
        }
    }

    fun close() {
        save()
    }
}
