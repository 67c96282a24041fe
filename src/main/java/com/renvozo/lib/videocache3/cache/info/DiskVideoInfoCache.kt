/*
 * Reads and writes LastVideoInfoBean records in two tiers: a process-wide LRU memory map, then a
 * JSON file at diskPath/realFileName/video_info.tmp. get tries memory first; on a miss, it parses
 * the file under the read lock and copies the result into memory. save updates memory first and
 * then rewrites the file under the write lock. Failures on either file path are logged and
 * swallowed, so get then returns null and save leaves only the memory entry updated.
 */
package com.renvozo.lib.videocache3.cache.info

import android.content.Context
import android.util.LruCache
import com.renvozo.lib.videocache3.bean.LastVideoInfoBean
import com.renvozo.lib.videocache3.cache.GsonFactory
import com.renvozo.lib.videocache3.main.VideoCacheLogger
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.InputStreamReader
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * A cache manager that saves and reads video information on the disk.
 */
class DiskVideoInfoCache(private val diskPath: String) : IVideoInfoCache {

    /**
     * Fair lock: concurrent reads of the info file proceed together, a write excludes them, and
     * waiting threads are served in arrival order.
     */
    private val readWriteLock = ReentrantReadWriteLock(true)

    override fun get(context: Context, realFileName: String): LastVideoInfoBean? {
        //first, we lookup in the memory cache.
        var info: LastVideoInfoBean? = MemoryVideoInfoCache.lookup(context, realFileName)
        if (info != null) {
            return info
        }
        //second, we lookup in the disk cache.
        val infoFile = getInfoFile(realFileName)
        if (infoFile.exists()) {
            try {
                val lock = readWriteLock.readLock()
                try {
                    lock.lock()
                    val gson = GsonFactory.getGson()
                    val reader = BufferedReader(InputStreamReader(FileInputStream(infoFile)))
                    val buffer = StringBuffer()
                    try {
                        var line = reader.readLine()
                        while (line != null) {
                            buffer.append(line)
                            buffer.append('\n')
                            line = reader.readLine()
                        }
                    } finally {
                        reader.close()
                    }
                    info = gson.fromJson(buffer.toString(), LastVideoInfoBean::class.java)
                } finally {
                    lock.unlock()
                }
                // Gson yields null for an empty file, so the !! throws; the catch logs it and get
                // returns null without touching memory.
                MemoryVideoInfoCache.save(context, realFileName, info!!)
            } catch (ex: Exception) {
                VideoCacheLogger.logDebugThrowable(ex)
            }
        }
        return info
    }

    override fun save(context: Context, realFileName: String, value: LastVideoInfoBean) {
        MemoryVideoInfoCache.save(context, realFileName, value)
        try {
            val infoFile = getInfoFile(realFileName)
            // Created outside the lock so the parent directories exist; the existence check is
            // repeated under the lock before writing.
            if (!infoFile.exists()) {
                infoFile.parentFile.mkdirs()
                infoFile.createNewFile()
            }
            val lock = readWriteLock.writeLock()
            try {
                lock.lock()
                if (!infoFile.exists()) {
                    infoFile.createNewFile()
                }
                // FileWriter truncates, so each save replaces the whole file with the latest JSON.
                FileWriter(infoFile).apply {
                    try {
                        write(GsonFactory.getGson().toJson(value))
                        flush()
                    } finally {
                        close()
                    }
                }
            } finally {
                lock.unlock()
            }
        } catch (ex: Exception) {
            VideoCacheLogger.logDebugThrowable(ex)
        }
    }

    fun getInfoFile(realFileName: String): File {
        return File(diskPath + File.separator + realFileName + File.separator + "video_info.tmp")
    }

    /**
     * A single object, so every DiskVideoInfoCache instance shares these entries keyed by
     * realFileName alone; access is synchronized on the object.
     */
    private object MemoryVideoInfoCache : IVideoInfoCache {

        /**
         * Default sizing counts entries, so the 16 most recently used records are kept.
         */
        private val cache: LruCache<String, LastVideoInfoBean> = LruCache(16)

        override fun get(context: Context, realFileName: String): LastVideoInfoBean? {
            return lookup(context, realFileName)
        }

        override fun save(context: Context, key: String, value: LastVideoInfoBean) {
            synchronized(this) {
                cache.remove(key)
                cache.put(key, value)
            }
        }

        fun lookup(context: Context, key: String): LastVideoInfoBean? {
            return synchronized(this) {
                cache.get(key)
            }
        }
    }

}
