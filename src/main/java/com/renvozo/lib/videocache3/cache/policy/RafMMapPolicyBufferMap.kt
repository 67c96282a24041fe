/*
 * Each call returns a new, empty ConcurrentHashMap that maps random-access files to memory-mapped
 * buffers, with an initial capacity of 10.
 */
package com.renvozo.lib.videocache3.cache.policy

import java.io.RandomAccessFile
import java.nio.MappedByteBuffer
import java.util.concurrent.ConcurrentHashMap

internal object RafMMapPolicyBufferMap : () -> ConcurrentHashMap<RandomAccessFile, MappedByteBuffer> {
    override fun invoke(): ConcurrentHashMap<RandomAccessFile, MappedByteBuffer> {
        return ConcurrentHashMap<RandomAccessFile, MappedByteBuffer>(10)
    }
}
