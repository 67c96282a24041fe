/*
 * Each call returns a new, empty LinkedList of random-access files, so no two calls share one
 * list.
 */
package com.renvozo.lib.videocache3.cache.policy

import java.io.RandomAccessFile
import java.util.LinkedList

internal object RafMMapPolicyQueue : () -> LinkedList<RandomAccessFile> {
    override fun invoke(): LinkedList<RandomAccessFile> {
        return LinkedList<RandomAccessFile>()
    }
}
