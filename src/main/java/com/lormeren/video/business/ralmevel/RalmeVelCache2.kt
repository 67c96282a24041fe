/*
 * Gives each trimmed segment a fixed cache file, named by the MD5 of its source identity,
 * modification time, size and absolute range. The file sits in a subdirectory of the external
 * cache, or of the internal cache when the external one is missing. isInCacheDir tells whether a
 * path lies directly in that directory. registerPath records paths in a shared set that keeps
 * insertion order.
 */
package com.lormeren.video.business.ralmevel

import appcontext.AppContextHolder
import java.io.File
import java.security.MessageDigest

/**
 * Cache files for trimmed segments, keyed by source and range.
 *
 * Cache path layout:
 *   <cache dir>/ralmevel_enhance_trim/{md5_hex}.mp4
 */
internal object RalmeVelCache2 {

    /**
     * Writers lock on this set itself, and any other access needs the same lock.
     */
    internal val trackedPaths = LinkedHashSet<String>()

    data class Key(
        val sourceIdentity: String,
        val sourceLastModified: Long,
        val sourceSize: Long,
        val absoluteStartMs: Long,
        val absoluteEndMs: Long,
    )

    /**
     * Returns the cache file for the given segment.
     * Creates the cache directory if needed.
     */
    fun cacheFileFor(key: Key): File {
        val dir = cacheDirectory()
        if (!dir.exists()) dir.mkdirs()
        // The fields are joined like "src|1700|2048|0|5000". A new modification time, size or
        // range gives a different name.
        val raw = listOf(
            key.sourceIdentity,
            key.sourceLastModified,
            key.sourceSize,
            key.absoluteStartMs,
            key.absoluteEndMs,
        ).joinToString("|")
        val digest = MessageDigest.getInstance("MD5").digest(raw.toByteArray())
        // Each byte becomes two lowercase hex digits, so the 16-byte digest gives a 32-character
        // name.
        val hexStr = digest.joinToString("") { byte -> "%02x".format(byte) }
        return File(dir, "$hexStr.mp4")
    }

    private fun cacheDirectory(): File {
        val base = AppContextHolder.context.externalCacheDir
            ?: AppContextHolder.context.cacheDir
        return File(base, "ralmevel_enhance_trim")
    }

    fun isInCacheDir(path: String): Boolean {
        if (path.isBlank()) return false
        return runCatching {
            // Canonical paths resolve ".." and symlinks, so only files directly in the directory
            // match, not files in its subfolders. Any exception gives false.
            val canonicalParent = File(path).canonicalFile.parentFile?.canonicalPath
            val cacheCanonical = cacheDirectory().canonicalPath
            canonicalParent == cacheCanonical
        }.getOrDefault(false)
    }

    fun registerPath(path: String) {
        synchronized(trackedPaths) { trackedPaths.add(path) }
    }
}
