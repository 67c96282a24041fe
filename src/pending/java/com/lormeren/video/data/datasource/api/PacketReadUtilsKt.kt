package com.lormeren.video.data.datasource.api

import java.io.EOFException
import java.nio.ByteBuffer

/**
 * Passes only for 0..255; 255L becomes byte -1.
 */
fun Long.toByteChecked(): Byte {
    com.google.common.base.l_2.c(this, "out of range: %s", this shr 8 == 0L)
    return toByte()
}

fun io.ktor.utils.io.core.e.readFully(dst: ByteBuffer) {
    while (dst.hasRemaining()) {
        val head = this.t() ?: break
        val dstRemaining = dst.remaining()
        val headRemaining: Int = head.c - head.b
        // Copies just enough to fill dst, leaving the rest of head for the next read.
        if (dstRemaining < headRemaining) {
            // 只读取目标剩余空间大小，并回写读取位置
            copyChunk(head, dst, dstRemaining)
            this.d = head.b
            break
        }
        copyChunk(head, dst, headRemaining)
        this.I(head)
    }
    // dst still having space means the packet ran out first.
    if (dst.hasRemaining()) {
        throw java.io.EOFException("Not enough data in packet to fill buffer: ${dst.remaining()} more bytes required")
    }
}

@Volatile
var counter: Int = 0
