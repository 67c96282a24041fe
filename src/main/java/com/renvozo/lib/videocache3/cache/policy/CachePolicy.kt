package com.renvozo.lib.videocache3.cache.policy

import java.io.RandomAccessFile

/**
 * The memory maps kept of open slice files, dropped when a file closes.
 */
class CachePolicy {
    private val mappedBuffers by lazy(RafMMapPolicyBufferMap)
    private val openFiles by lazy(RafMMapPolicyQueue)

    fun onCacheClose(file: RandomAccessFile) {
        synchronized(this) {
            mappedBuffers.remove(file)
            openFiles.remove(file)
        }
    }
}
