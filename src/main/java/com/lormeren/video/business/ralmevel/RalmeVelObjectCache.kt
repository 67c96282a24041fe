/*
 * String-keyed LRU cache that creates and stores a fresh Any on a miss.
 */
package com.lormeren.video.business.ralmevel

import androidx.collection.LruCache

internal class RalmeVelObjectCache(
    maxSize: Int,
) : LruCache<String, Any>(maxSize) {
    override fun create(key: String): Any = Any()
}
