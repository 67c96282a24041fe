package com.lormeren.video.data.datasource.api

import io.ktor.utils.io.core.Input
import io.ktor.utils.io.core.internal.ChunkBuffer
import io.ktor.utils.io.core.internal.completeReadHead
import io.ktor.utils.io.core.internal.prepareReadFirstHead
import io.ktor.utils.io.core.readFully
import java.io.EOFException
import java.nio.ByteBuffer

/**
 * Passes only for 0..255; 255L becomes byte -1.
 */
fun Long.toByteChecked(): Byte {
    com.google.common.base.Preconditions.checkArgument(this shr 8 == 0L, "out of range: %s", this)
    return toByte()
}

@OptIn(io.ktor.utils.io.core.internal.DangerousInternalIoApi::class)
fun Input.readFully(dst: ByteBuffer) {
    while (dst.hasRemaining()) {
        val head = this.prepareReadFirstHead(1) ?: break
        val dstRemaining = dst.remaining()
        val headRemaining: Int = head.writePosition - head.readPosition
        // Copies just enough to fill dst, leaving the rest of head for the next read.
        if (dstRemaining < headRemaining) {
            // 只读取目标剩余空间大小，并回写读取位置
            copyChunk(head, dst, dstRemaining)
            this.completeReadHead(head)
            break
        }
        copyChunk(head, dst, headRemaining)
        this.completeReadHead(head)
    }
    // dst still having space means the packet ran out first.
    if (dst.hasRemaining()) {
        throw EOFException("Not enough data in packet to fill buffer: ${dst.remaining()} more bytes required")
    }
}

/**
 * Copies [length] bytes from the chunk into [dst], moving the chunk's read position past them.
 */
private fun copyChunk(head: ChunkBuffer, dst: ByteBuffer, length: Int) {
    head.readFully(dst, length)
}

@Volatile
var counter: Int = 0
