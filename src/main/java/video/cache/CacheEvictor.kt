/*
 * Bounds a video cache directory by file count and total bytes. Each newly tracked file is marked
 * in use and starts an eviction pass on one background thread. A pass first bumps the tracked
 * file's modified time, then sorts the directory by last-modified order. It deletes files in that
 * order while both limits are exceeded. Files still marked in use are never deleted until release
 * removes them.
 */
package video.cache

import com.renvozo.lib.videocache3.main.VideoCacheLogger
import com.renvozo.lib.videocache3.util.FileUtils2
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * 清理器。
 */
class CacheEvictor(
    private val maxBytes: Long
) : FileListener {
    /**
     * 最多存几个
     */
    private val maxCount = 3

    /**
     * A single thread runs one pass at a time, so two passes never race over the same directory.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * 正在使用的文件。 Key 为 [File.getAbsolutePath]
     */
    private val inUseFiles: ConcurrentHashMap<String, File> = ConcurrentHashMap(8)

    /**
     * 从正在使用的文件中移除
     */
    override fun release(file: File) {
        // After this call, the file can be deleted by a later pass.
        inUseFiles.remove(file.absolutePath)
    }

    /**
     * 标记文件正在使用，并在后台触发清理
     */
    override fun track(file: File) {
        val filePath = file.absolutePath
        // Tracking a file twice schedules no second pass until the file is released.
        if (inUseFiles.containsKey(filePath)) {
            return
        }

        // 加入到正在使用文件
        inUseFiles[filePath] = file
        executor.submit(EvictTask(file))
    }


    inner class EvictTask(private val file: File) : Runnable {

        override fun run() {
            try {
                if (file.exists()) {
                    val now = System.currentTimeMillis()
                    // A failed touch is logged, and eviction still runs.
                    if (!file.setLastModified(now)) {
                        // 无法直接设置修改时间时，通过重写最后一个字节来更新修改时间
                        val length: Long = file.length()
                        if (length == 0L) {
                            // An empty file has no last byte to rewrite, so it is deleted and
                            // recreated to get a fresh time.
                            if (!FileUtils2.deleteFile(file) || !file.createNewFile()) {
                                throw IOException("Error recreate zero-size file $file")
                            }
                        } else {
                            // Reading and writing back the same last byte leaves the content
                            // unchanged but counts as a write; "rwd" syncs it to the device.
                            RandomAccessFile(file, "rwd").use { raf ->
                                val offset = length - 1
                                raf.seek(offset)
                                val lastByte = raf.readByte()
                                raf.seek(offset)
                                raf.write(lastByte.toInt())
                            }
                        }
                        // Reports an error if neither approach moved the time up to now.
                        if (file.lastModified() < now) {
                            throw IOException("Error set last modified date to $file")
                        }
                    }
                }
            } catch (e: IOException) {
                if (VideoCacheLogger.isEnabled()) {
                    VideoCacheLogger.logDebug("tryEvictor: touch failed " + e.message)
                }
            }

            // 按最后修改时间排序目录中的文件
            val cacheDir: File = file.getParentFile()
            val files: MutableList<File> = LinkedList()
            val cacheFiles = cacheDir.listFiles()
            if (cacheFiles != null) {
                files.addAll(cacheFiles.asList())
                Collections.sort(files, FileUtils2.LastModifiedComparator())
            }
            var totalSize = 0L
            // Holds each file's size at the same index as in files, so a later deletion subtracts
            // the size measured here.
            val sizes = LongArray(files.size)
            for ((index, cacheFile) in files.withIndex()) {
                val fileSize = FileUtils2.computeSize(cacheFile)
                totalSize += fileSize
                sizes[index] = fileSize
            }
            var totalCount = files.size
            if (VideoCacheLogger.isEnabled()) {
                VideoCacheLogger.logDebug("tryEvictor: totalSize=$totalSize, maxBytes=$maxBytes, totalCount=$totalCount, maxCount=$maxCount")
            }

            for ((i, deletingFile) in files.withIndex()) {
                // Skipped in-use files still count toward totalCount and totalSize.
                if (inUseFiles.containsKey(deletingFile.absolutePath)) {
                    if (VideoCacheLogger.isEnabled()) {
                        VideoCacheLogger.logDebug("tryEvictor: skip in-use file " + deletingFile.absolutePath)
                    }
                    continue
                }
                // Both limits must be exceeded. For example, with maxCount 3 and maxBytes 500,
                // five files totalling 600 lose the oldest entries that are not in use until the
                // count drops to 3 or the size drops to 500 or less.
                if ((totalCount > maxCount) and  (totalSize > maxBytes)) {
                    val size = deletingFile.length()
                    val isDeleteSuc = FileUtils2.deleteRecursively(deletingFile)
                    if (isDeleteSuc) {
                        // Totals drop only on a successful delete, so a failed delete lets later
                        // files be tried.
                        totalSize -= sizes[i]
                        totalCount--
                    }
                }
            }
        }
    }
}
