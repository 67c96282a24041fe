/*
 * Bitmap extensions that compress on the IO dispatcher into a stream, a byte array, a Base64
 * string or a file, or at the highest quality that fits a byte limit. Every path ends in
 * compressToStream, which can recycle the bitmap afterwards. The size-limited path compresses into
 * a scratch buffer to choose the quality, then compresses again into the real stream.
 */
package com.nordadex.androidx.core.bitmap

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun Bitmap.compressToStream(
    format: Bitmap.CompressFormat,
    quality: Int,
    outputStream: OutputStream,
    recycle: Boolean
): Boolean = withContext(Dispatchers.IO) {
    try {
        compress(format, quality, outputStream)
    } finally {
        if (recycle) {
            this@compressToStream.recycle()
        }
    }
}

suspend fun Bitmap.compressToJpegByteArray(
    quality: Int
): ByteArray? = compressToByteArray(Bitmap.CompressFormat.JPEG, quality, false)

suspend fun Bitmap.compressToBase64(
    format: Bitmap.CompressFormat,
    quality: Int,
): String = withContext(Dispatchers.IO) {
    val bytes = compressToByteArray(
        format,
        quality,
        false
    )
    Base64.encodeToString(bytes, Base64.DEFAULT)
}


private suspend fun Bitmap.compressToByteArray(
    format: Bitmap.CompressFormat,
    quality: Int,
    recycle: Boolean
): ByteArray? = withContext(Dispatchers.IO) {
    val byteArrayOutputStream = ByteArrayOutputStream()
    try {
        if (compressToStream(format, quality, byteArrayOutputStream, recycle)) {
            byteArrayOutputStream.toByteArray()
        } else {
            null
        }
    } finally {
        byteArrayOutputStream.close()
    }
}

private suspend fun Bitmap.compressToFile(
    file: File,
    format: Bitmap.CompressFormat,
    quality: Int,
    recycle: Boolean
): Boolean = withContext(Dispatchers.IO) {
    // use closes the file stream after compressing, whatever the result.
    FileOutputStream(file).use {
        compressToStream(format, quality, it, recycle)
    }
}

// Lowers the quality by [step] until the compressed size fits in [maxBytes] or the quality reaches 0.
private suspend fun Bitmap.getQuality(
    format: Bitmap.CompressFormat,
    maxBytes: Int,
    step: Int
): Int = withContext(Dispatchers.IO) {
    var quality = 100
    ByteArrayOutputStream().use {
        do {
            // Clearing the buffer makes size() measure only the current attempt, not the previous
            // ones.
            it.reset()
            this@getQuality.compress(format, quality, it)
            if (it.size() > maxBytes && quality > 0) {
                // With step 30 the qualities go 100, 70, 40, 10, then 0 rather than -20. At 0 the
                // loop stops even if the output is still too large.
                quality = (quality - step).coerceAtLeast(0)
            } else {
                break
            }
        } while (true)
    }
    quality
}

private suspend fun Bitmap.compressWithMaxBytes(
    format: Bitmap.CompressFormat,
    maxBytes: Int,
    reduce: Int,
    outputStream: OutputStream,
    recycle: Boolean
): Boolean = withContext(Dispatchers.IO) {
    // The measuring pass never recycles, so the bitmap is still usable for the final compress.
    val quality = getQuality(format, maxBytes, reduce)
    compressToStream(format, quality, outputStream, recycle)
}
