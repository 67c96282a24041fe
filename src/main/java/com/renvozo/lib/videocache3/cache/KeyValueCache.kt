package com.renvozo.lib.videocache3.cache

import android.content.Context

/**
 * A store of values by key.
 */
interface KeyValueCache<K, V> {
    fun get(context: Context, key: K): V?

    fun save(context: Context, key: K, value: V)
}
