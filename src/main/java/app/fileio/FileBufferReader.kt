/*
 * Reads size bytes at an absolute file offset into a new little-endian buffer, and returns null if
 * the read throws.
 */
package app.fileio

import android.system.Os
import apk.FileDescriptorHolder
import java.nio.ByteBuffer
import java.nio.ByteOrder

object FileBufferReader {

//按小端序读取指定偏移处指定长度的数据，读取失败返回null
@JvmStatic
fun readLittleEndianAt(holder: FileDescriptorHolder, offset: Long, size: Int): ByteBuffer? {
    val buffer = ByteBuffer.allocate(size)
        .order(ByteOrder.LITTLE_ENDIAN)
    return runCatching {

        // pread fills from the buffer's position and advances it, so the buffer comes back
        // unflipped.
        Os.pread(holder.fd, buffer, offset)
        buffer

    }.getOrNull()
}
}
