/*
 * Gives a callback a read-only FileChannel over a native library, which is either a plain file or
 * an entry inside an archive named as "<archive>!/<entry>". Plain files are opened and closed
 * within one call. Archive entries are read through an AssetManager made once per archive path and
 * cached in assetManagers until close(). The channel is valid only inside the callback. After
 * close(), archive paths fail the check, but plain paths still open.
 */
package com.renvozo.onelinker.internal

import android.content.res.AssetManager
import java.io.Closeable
import java.io.File
import java.io.RandomAccessFile
import java.nio.channels.FileChannel

internal class LibraryFileHandler: Closeable {
    private val assetManagers = mutableMapOf<String, AssetManager>()
    private var closed = false

    fun open(nativePath: String, use: (FileChannel) -> Unit) {
        if (!nativePath.contains("!/")) {
            val libraryFile = File(nativePath)
            if (!libraryFile.exists()) {
                throw IllegalStateException("The nativePath file does not exist $nativePath")
            }
            // The nested use blocks close the channel before the file, even if the callback
            // throws.
            RandomAccessFile(libraryFile, "r").use { raf ->
                raf.channel.use { use(it) }
            }
            return
        }

        // Paths of the form <archive>!/<entry> are read from inside the archive
        val splits = nativePath.split("!/")
        // For "base.apk!/lib/x/libfoo.so", fileName is "lib/x/libfoo.so" and jarFile is
        // "base.apk".
        val fileName = splits.last()
        check(!closed) { "libraryFileHandler is closed. $nativePath" }
        check(nativePath.contains("!/")) {
            "Non-memory-mapped native cannot be opened through Assets. $nativePath"
        }
        val jarFile = splits.first()
        // The AssetManager is built by reflection and pointed at the archive with addAssetPath,
        // then reused for later entries of the same archive.
        val assetManager = assetManagers.getOrPut(jarFile) {
            AssetManager::class.java.newInstance().also {
                AssetManager::class.java.getDeclaredMethod("addAssetPath", String::class.java).apply { isAccessible = true }.invoke(it, jarFile)
            }
        }
        // startOffset is where the entry's bytes begin inside the archive file, so positioning the
        // channel there makes the callback read from the entry's first byte.
        assetManager.openNonAssetFd(fileName).use { nativeFd ->
            val startOffsets = nativeFd.startOffset
            nativeFd.createInputStream().use { input ->
                input.channel.position(startOffsets)
                input.channel.use { channel ->
                    use(channel)
                }
            }
        }
    }

    /**
     * Closes every cached AssetManager before marking the handler closed.
     */
    override fun close() {
        assetManagers.values.forEach { it.close() }
        assetManagers.clear()
        closed = true
    }
}
