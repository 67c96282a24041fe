package com.lormeren.video.data.datasource.api

import io.ktor.utils.io.core.Input
import io.ktor.utils.io.core.readAvailable
import java.io.EOFException
import java.nio.ByteBuffer

/**
 * Passes only for 0..255; 255L becomes byte -1.
 */
fun Long.toByteChecked(): Byte {
    com.google.common.base.Preconditions.checkArgument(this shr 8 == 0L, "out of range: %s", this)
    return toByte()
}

fun Input.readFully(dst: ByteBuffer) {
    while (dst.hasRemaining()) {
        // 只读取目标剩余空间大小：each step takes what the packet's current chunk holds, up to the
        // space left in dst, and advances the packet past it.
        if (readAvailable(dst, dst.remaining()) <= 0) break
    }
    // dst still having space means the packet ran out first.
    if (dst.hasRemaining()) {
        throw EOFException("Not enough data in packet to fill buffer: ${dst.remaining()} more bytes required")
    }
}

@Volatile
var counter: Int = 0
