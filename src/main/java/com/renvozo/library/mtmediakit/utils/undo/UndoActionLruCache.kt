/*
 * Keeps undo snapshots in an in-memory LRU cache of up to 20 entries keyed by string, next to an
 * insertion-ordered key map, and tears both down together with an on-disk save directory. Both
 * collections share one lock, which the eviction callback also takes. destroy clears the memory
 * under that lock, then deletes the saved directory on a coroutine from ScopeProvider.
 * removeLruCache deletes the per-key directories that are built from a base path and fixed
 * suffixes.
 */
package com.renvozo.library.mtmediakit.utils.undo

import android.util.LruCache
import files.FileUtils
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import com.renvozo.debug.Logger
import scope.ScopeProvider

class UndoActionLruCache {

    companion object {

        private const val TAG = "UndoActionLruCache"

        /**
         * Capacity in entries, because MemoryLruCache does not override sizeOf and LruCache then
         * counts each entry as 1.
         */
        private const val MAX_CACHE_COUNT = 20
    }

    private val destroyed = AtomicBoolean(false)

    /**
     * Guards memoryCache and lruKeys together. destroy already holds this lock when evictAll makes
     * entryRemoved lock it again, and Java monitors are reentrant, so this does not deadlock.
     */
    private val lock by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { Any() }

    private val memoryCache by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        MemoryLruCache(this)
    }

    var saveFile: String? = null
    var dirTag: String? = null
    /**
     * Built with the default constructor, so iteration follows insertion order, not access order.
     */
    private val lruKeys: LinkedHashMap<Any, CacheEntry> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        LinkedHashMap<Any, CacheEntry>()
    }
    private val mediaSuffix = "_MEDIA"
    private val arSuffix = "_AR"
    private val auroraSuffix = "_AURORA"
    private val busSuffix = "_BUS"

    fun destroy() {
        synchronized(lock) {
            memoryCache.evictAll()
            lruKeys.clear()
        }
        // Local copies are taken because the fields are set to null just below, possibly before
        // the launched coroutine runs.
        val saveFile = this.saveFile
        val dirTag = this.dirTag
        ScopeProvider.scope.launch {
            if (saveFile != null) {
                FileUtils.delete(File(saveFile), true)
                Logger.debug(TAG, "deleteCacheSaveDirectory $saveFile")
            }
        }
        this.saveFile = null
        this.dirTag = null
        // Set only after the cache and the fields are cleared.
        destroyed.set(true)
        Logger.info(TAG, "onDestroy")
    }

    private suspend fun writeFileCache(cacheList: Array<out CacheEntry>) {
        Logger.debug(TAG, "writeFileCache")
        destroyed.get()
        Logger.debug(TAG, "writeFileCache fail, is destroy")
    }

    /**
     * For each key, deletes four sibling directories named base_key_SUFFIX. For example, cacheDir
     * "/d/undo" and key "3" give "/d/undo_3_MEDIA", "/d/undo_3_AR", "/d/undo_3_AURORA" and
     * "/d/undo_3_BUS". A null cacheDir deletes nothing for any key.
     */
    private suspend fun removeLruCache(keys: ArrayList<String>, cacheDir: String?) {
        keys.forEach { key ->
            cacheDir?.let {
                val mediaCacheDir = "${cacheDir}_${key}${mediaSuffix}"
                val arCacheDir = "${cacheDir}_${key}${arSuffix}"
                val auroraCacheDir = "${cacheDir}_${key}${auroraSuffix}"
                val busCacheDir = "${cacheDir}_${key}${busSuffix}"
                FileUtils.delete(File(mediaCacheDir), true)
                FileUtils.delete(File(arCacheDir), true)
                FileUtils.delete(File(auroraCacheDir), true)
                FileUtils.delete(File(busCacheDir), true)
                Logger.debug(TAG, "removeLruCache: key:$key")
            }
        }
    }

    private class MemoryLruCache(private val owner: UndoActionLruCache) :
        LruCache<String, TimeLineWrap>(MAX_CACHE_COUNT) {
        override fun entryRemoved(
            evicted: Boolean,
            key: String,
            oldValue: TimeLineWrap,
            newValue: TimeLineWrap?
        ) {
            // LruCache passes evicted=true only for capacity or evictAll removals, while remove()
            // and replacement by put() pass false and stop here.
            if (!evicted) {
                return
            }
            synchronized(owner.lock) {
                owner.destroyed.get()
            }
        }
    }

    /**
     * One undo step's business data and its media, AR and aurora timeline models, each of which
     * may be null.
     */
    private data class TimeLineWrap(
        val businessData: Any? = null,
        val mediaTimelineModel: Any? = null,
        val arTimelineModel: Any? = null,
        val auroraTimelineModel: Any? = null
    )

    private class CacheEntry
}
