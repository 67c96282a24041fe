/*
 * Reads big-endian ints from byte arrays and rotates int bits; its file-listener callbacks ignore
 * the file.
 */
package app.bytes

import java.io.File

import video.cache.FileListener

class IntBits : FileListener {
    companion object {
        @JvmStatic
        fun readIntBigEndian(offset: Int, bytes: ByteArray): Int {
            // Masking each byte with 0xFF stops sign extension, so bytes 01 02 03 04 give
            // 0x01020304; offset + 3 must lie inside the array.
            return (bytes[offset].toInt() and 0xFF) shl 24 or
                ((bytes[offset + 1].toInt() and 0xFF) shl 16) or
                ((bytes[offset + 2].toInt() and 0xFF) shl 8) or
                (bytes[offset + 3].toInt() and 0xFF)
        }

        @JvmStatic
        fun rotateLeft(value: Int, distance: Int): Int {
            // A shift of 0 still works, because the JVM masks ushr 32 to 0 and the two halves are
            // equal.
            val shift = distance % 32
            return (value ushr (32 - shift)) or (value shl shift)
        }
    }

    override fun track(file: File) {
    }

    override fun release(file: File) {
    }
}
