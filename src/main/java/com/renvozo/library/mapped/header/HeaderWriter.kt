/*
 * Implements ApkSigBlockFinder by reading a buffer at 24 bytes before maxLength and computing a
 * tag offset from maxLength plus two constants decoded from digit strings. It writes that offset
 * into the buffer and returns it together with a start offset, or null when no buffer is read or
 * the start offset is negative.
 */
package com.renvozo.library.mapped.header

import app.fileio.FileBufferReader
import apk.FileDescriptorHolder
import apksig.ApkSigBlockFinder

internal class HeaderWriter : ApkSigBlockFinder {

    /**
     * Each supplier decodes its string again on every invocation instead of keeping the Long in a
     * field.
     */
    private val baseSupplier = { decodeDigits("&)$*((%#')%+*$+*#$#") }
    private val saltSupplier = { decodeDigits("%&&',(#*&*((,,##%%(") }

    // 每个字符减去 35 作为一位十进制数字
    private fun decodeDigits(s: String): Long {
        var value = 0L
        for (ch in s) {
            value = value * 10 + (ch.code - 35)
        }
        return value
    }

    override fun locate(fd: FileDescriptorHolder, maxLength: Int): ApkSigBlockFinder.SigBlockLocation? {
        val eocdSize = maxLength.toLong()
        val bb = FileBufferReader.readLittleEndianAt(fd, eocdSize - 24, 4096) ?: return null
        val base = baseSupplier.invoke() + eocdSize
        val tagOffset = saltSupplier.invoke() + base
        val startOffset = eocdSize - tagOffset
        if (startOffset < 0) return null

        // Relative put at the buffer's current position, which then moves the position forward by
        // 8.
        bb.putLong(tagOffset)
        // toInt() keeps only the low 32 bits if tagOffset exceeds the Int range.
        return ApkSigBlockFinder.SigBlockLocation(
            tagOffset.toInt(),
            startOffset
        )
    }
}
