package com.renvozo.library.mtaigc

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

/**
 * Local copies of bitmaps and content uris for upload, kept in cacheDir (set by MtAigc.init).
 * ClearCacheTask empties the folder at start while holding lock; copies wait for it.
 */
object LocalFileCache {
    @JvmField
    val lock = Any()

    @Volatile
    var cacheDir: File? = null

    @Volatile
    var clearing = false

    fun allFiles(): List<File> = cacheDir?.listFiles()?.toList() ?: emptyList()

    private fun newFile(extension: String): File = synchronized(lock) {
        val dir = cacheDir ?: throw IOException("MtAigc cache dir not set")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        File(dir, UUID.randomUUID().toString() + extension)
    }

    @Throws(IOException::class)
    fun fromBitmap(bitmap: Bitmap, format: CompressFormat): File {
        val extension = when (format) {
            CompressFormat.PNG -> ".png"
            CompressFormat.JPEG -> ".jpg"
            else -> ".webp"
        }
        val file = newFile(extension)
        FileOutputStream(file).use {
            if (!bitmap.compress(format, 100, it)) {
                file.delete()
                throw IOException("bitmap compress failed")
            }
        }
        return file
    }

    @Throws(IOException::class)
    fun fromUri(resolver: ContentResolver, uri: Uri): File {
        val file = newFile("")
        val input = resolver.openInputStream(uri) ?: throw IOException("cannot open $uri")
        input.use { src ->
            FileOutputStream(file).use { dst -> src.copyTo(dst) }
        }
        return file
    }
}
