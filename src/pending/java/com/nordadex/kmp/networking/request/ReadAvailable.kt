package com.nordadex.kmp.networking.request

import com.google.common.math.c_2
import io.ktor.utils.io.core.e
import io.ktor.utils.io.core.g_2
import io.ktor.utils.io.core.internal.d_2
import java.nio.ByteBuffer
import memory.MemoryCopier

/**
 * description: read as much bytes as possible at the moment and at most [length]
 */
fun e.readAvailableBytes(
    dst: ByteArray,
    offset: Int,
    length: Int
): Int {
    var remaining = length
    var dstOffset = offset
    val first = x(1)
    if (first != null) {
        var current = first
        // whether the current head still has to be completed when leaving the loop
        var release = true
        try {
            while (true) {
                // With length 10 and c - b of 4 then 8, this copies 4 then 6 and returns 10.
                val count = minOf(remaining, current.c - current.b)
                c_2.b(current, dst, dstOffset, count)
                remaining -= count
                dstOffset += count
                // Breaking here leaves release true, so d_2.a runs on the head just read from.
                if (remaining <= 0) break
                // Cleared so that if d_2.c returns null or throws, the finally skips d_2.a.
                release = false
                current = d_2.c(this, current) ?: break
                release = true
            }
        } finally {
            if (release) {
                d_2.a(this, current)
            }
        }
    }
    // Returns 0 when the first lookup is null or length is 0.
    return length - remaining
}

/**
 * description: read as much bytes as possible at the moment and at most [length]
 */
fun g_2.readAvailableBuffer(
    destination: ByteBuffer,
    offset: Long,
    length: Long
): Long {
    var remaining = length
    var dstOffset = offset
    val first = d_2.b(this, 1)
    if (first != null) {
        var current = first
        // whether the current head still has to be completed when leaving the loop
        var release = true
        try {
            while (true) {
                // The toInt is exact because count never exceeds the Int difference, e.g.
                // 5_000_000_000 remaining against 4096 gives 4096.
                val count = minOf(remaining, (current.c - current.b).toLong()).toInt()
                MemoryCopier.copyTo(current.a, destination, current.b.toLong(), count.toLong(), dstOffset)
                current.c(count)
                remaining -= count
                dstOffset += count
                if (remaining <= 0L) break
                release = false
                current = d_2.c(this, current) ?: break
                release = true
            }
        } finally {
            if (release) {
                d_2.a(this, current)
            }
        }
    }

    val copied = length - remaining
    // Returns -1 only when nothing was copied and p() holds. Otherwise it returns the copied
    // count, possibly 0.
    return if (copied == 0L && p()) -1L else copied
}
