/*
 * Implements ApkSigBlockFinder by reading a little-endian buffer at 24 bytes before maxLength. It
 * compares the long at offset 8 and the long at offset 16 against decoded constants gated by
 * EnvConfig flags. When both match, it reads a block size at offset 0 and returns size plus 8 as
 * tagOffset and maxLength minus that as startOffset, with null for any mismatch or out-of-range
 * value.
 */
package com.renvozo.library.mapped.verify

import app.fileio.FileBufferReader
import apk.FileDescriptorHolder
import apksig.ApkSigBlockFinder
import env.EnvConfig

internal class HeaderReader : ApkSigBlockFinder {
    /**
     * When EnvConfig.tagDisabled is set, the supplier yields a String, which never equals a Long
     * read from the buffer, so locate returns null. The magic supplier does the same when
     * magicEnabled is false.
     */
    private val tagSupplier = { if (!EnvConfig.tagDisabled) decodeDigits("&)$*((%#')%+*$+*#$#") else "" }
    private val magicSupplier = { if (EnvConfig.magicEnabled) decodeDigits("%&&',(#*&*((,,##%%(") else "" }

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
        // Absolute reads at offsets 8 and 16 from the buffer start, independent of the buffer's
        // position.
        if (bb.getLong(8) != magicSupplier.invoke()) return null
        if (bb.getLong(16) != tagSupplier.invoke()) return null

        val blockSize = bb.getLong(0)
        // Sizes at or above Int.MAX_VALUE are rejected before 8 is added and the result narrowed
        // to Int.
        if (blockSize >= Int.MAX_VALUE) return null

        // For example, blockSize 4088 gives tagOffset 4096, and with maxLength 10000 the
        // startOffset is 5904.
        val tagOffset = (blockSize + 8).toInt()
        val startOffset = eocdSize - tagOffset
        if (startOffset < 0) return null

        return ApkSigBlockFinder.SigBlockLocation(
            tagOffset,
            startOffset
        )
    }
}
