package com.nordadex.kmp.networking.request

import io.ktor.utils.io.core.ByteReadPacket
import io.ktor.utils.io.core.Input
import io.ktor.utils.io.core.readAvailable
import java.nio.ByteBuffer

/**
 * description: read as much bytes as possible at the moment and at most [length]
 */
fun Input.readAvailableBytes(
    dst: ByteArray,
    offset: Int,
    length: Int
): Int {
    // Returns 0 when nothing is buffered or length is 0; never -1.
    return readAvailable(dst, offset, length).coerceAtLeast(0)
}

/**
 * description: read as much bytes as possible at the moment and at most [length]
 */
fun ByteReadPacket.readAvailableBuffer(
    destination: ByteBuffer,
    offset: Long,
    length: Long
): Long {
    // The bytes land at offset in destination; its own position and limit are left as they were.
    val target = destination.duplicate()
    target.position(offset.toInt())
    target.limit(minOf(destination.capacity().toLong(), offset + length).toInt())
    val copied = readAvailable(target, target.remaining()).coerceAtLeast(0).toLong()
    // Returns -1 only when nothing was copied and the input has ended. Otherwise it returns the
    // copied count, possibly 0.
    return if (copied == 0L && endOfInput) -1L else copied
}
