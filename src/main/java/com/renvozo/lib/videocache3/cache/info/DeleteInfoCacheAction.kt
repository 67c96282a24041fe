package com.renvozo.lib.videocache3.cache.info

import com.renvozo.lib.videocache3.util.FileUtils2

/**
 * Action to delete information cache from disk.
 *
 * @param cache DiskVideoInfoCache instance.
 * @param realFileName File name whose information cache is deleted.
 */
private class DeleteInfoCacheAction(private val cache: DiskVideoInfoCache, private val realFileName: String) : () -> Boolean {
    /**
     * Removes only the disk copy; an entry already in the memory cache stays.
     */
    override fun invoke(): Boolean {
        return FileUtils2.deleteRecursively(cache.getInfoFile(realFileName))
    }
}
