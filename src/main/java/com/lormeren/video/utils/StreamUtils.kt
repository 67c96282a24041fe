package com.lormeren.video.utils

import android.content.Context
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.OutputStream

/** Small stream helpers; they close nothing they were handed unless asked to. */
object StreamUtils {

    /** Copies the whole of [input] into [output] and flushes it; returns the byte count. */
    @JvmStatic
    fun copy(input: InputStream, output: OutputStream): Long {
        val count = input.copyTo(output)
        output.flush()
        return count
    }

    /** Closes [closeable] and ignores any failure. */
    @JvmStatic
    fun close(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (_: Exception) {
        }
    }

    /** An open stream on the file at [path], or null when it is missing or unreadable. */
    @JvmStatic
    fun getInputStreamFromFile(path: String?): InputStream? {
        if (path.isNullOrEmpty()) return null
        val file = File(path)
        return if (file.isFile && file.canRead()) FileInputStream(file) else null
    }

    /** The UTF-8 text of the asset [fileName], or null when it cannot be read. */
    @JvmStatic
    fun getStringFromAssert(context: Context, fileName: String): String? = try {
        context.assets.open(fileName).use { it.readBytes().toString(Charsets.UTF_8) }
    } catch (_: Exception) {
        null
    }

    /** Writes [data] to [output] and flushes it. */
    @JvmStatic
    fun writeByte2OutputStream(data: ByteArray, output: OutputStream) {
        output.write(data)
        output.flush()
    }
}
