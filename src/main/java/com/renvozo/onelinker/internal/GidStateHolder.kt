package com.renvozo.onelinker.internal

import java.util.concurrent.ConcurrentHashMap

/**
 * The native libraries this process has loaded: by name (to the path it came from) and by path.
 */
internal class GidStateHolder {
    val libraries = ConcurrentHashMap<String, String>()
    private val paths = ConcurrentHashMap.newKeySet<String>()

    fun isLoaded(path: String): Boolean = paths.contains(path)

    fun record(path: String, name: String?) {
        paths.add(path)
        if (name != null) {
            libraries[name] = path
        }
    }
}
