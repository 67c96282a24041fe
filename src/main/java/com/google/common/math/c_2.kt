@file:JvmName("c_2")

package com.google.common.math

import io.ktor.utils.io.core.InsufficientSpaceException
import io.ktor.utils.io.core.Buffer
import java.io.EOFException
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 计算逻辑：
 *
 * 1. **核心判断**：
 *    `Math.getExponent(this) <= 1023`
 *
 * 2. **规则解释**：
 *    - **有限数 (Finite)**：包括所有正常数和非正规数（Subnormal）。
 *      这些数的指数值范围在 `-1023` 到 `1023` 之间。
 *    - **无限数 (Infinite)**：`+Infinity` 和 `-Infinity`。
 *      指数为 `1024`。
 *    - **NaN**：`Not a Number`。
 *      指数为 `1024`。
 *
 * 3. **示例**：
 *    - `1.0` → 指数 `0` → `0 <= 1023` → **有限数，返回 `true`**
 *    - `1000.0` → 指数 `9` → `9 <= 1023` → **有限数，返回 `true`**
 *    - `1e-200` → 指数 `-665` → `-665 <= 1023` → **有限数，返回 `true`**
 *    - `Double.MAX_VALUE` → 指数 `1023` → `1023 <= 1023` → **有限数，返回 `true`**
 *    - `Infinity` → 指数 `1024` → `1024 <= 1023` → **无限数，返回 `false`**
 *    - `NaN` → 指数 `1024` → `1024 <= 1023` → **NaN，返回 `false`**
 */
fun Double.a(): Boolean = Math.getExponent(this) <= 1023

/**
 * 从缓冲区读取 length 个字节，写入 bytes 的 offset 处。
 * 可读字节不足时抛出 EOFException。
 */
fun Buffer.b(bytes: ByteArray, offset: Int, length: Int) {
    val source = memory.buffer
    val position = readPosition
    val availableBytesCount = writePosition - position
    // If fewer than length bytes lie between the read and write positions, this throws before
    // anything is copied.
    if (availableBytesCount < length)
        throw EOFException("Not enough bytes to read a byte array of size $length.")
    // array() throws on read-only buffers, so those take the duplicate() path even when they have
    // a backing array.
    val isBufferArrayBackedWithArrays = source.hasArray() && !source.isReadOnly
    if (isBufferArrayBackedWithArrays) {
        // arrayOffset() is added because array indices are not the same as buffer indices when the
        // buffer is a slice of a larger array.
        java.lang.System.arraycopy(source.array(), position + source.arrayOffset(), bytes, offset, length)
    } else {
        // Reading through duplicate() leaves the position of the memory buffer unchanged.
        source.duplicate().apply { position(position) }.get(bytes, offset, length)
    }
    discardExact(length)
}

/**
 * 把 bytes 中从 offset 开始的 length 个字节写入缓冲区。
 * 剩余空间不足时抛出 InsufficientSpaceException。
 */
fun Buffer.c(bytes: ByteArray, offset: Int, length: Int) {
    val buffer = memory.buffer
    val position = writePosition
    val availableBytesCount = limit - position

    // The check runs before copying, so a short buffer is never partly written.
    if (availableBytesCount < length) {
        throw InsufficientSpaceException("byte array", length, availableBytesCount)
    }
    // slice() makes index 0 the byte at offset, so putting the whole slice writes exactly length
    // bytes.
    val source = ByteBuffer.wrap(bytes, offset, length).slice().order(ByteOrder.BIG_ENDIAN)
    buffer.duplicate().apply { position(position) }.put(source)
    commitWritten(length)
}
