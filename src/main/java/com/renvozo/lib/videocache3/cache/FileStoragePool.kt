package com.renvozo.lib.videocache3.cache

/**
 * The storage of one video's slice cache: the slice files and the record of which bytes they hold.
 */
class FileStoragePool(val fileStorage: FixedSliceFileStorage) {
    val slicePool: Lazy<FileSliceCachePool> = lazy { FileSliceCachePool() }

    val sliceCachePool: FileSliceCachePool
        get() = slicePool.value
}
