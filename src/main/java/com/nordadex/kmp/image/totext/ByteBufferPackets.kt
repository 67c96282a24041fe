package com.nordadex.kmp.image.totext

import io.ktor.utils.io.core.ByteReadPacket

import java.nio.ByteBuffer

/**
 * A packet that reads bb from its position to its limit without copying; release gets bb back
 * once the packet is done with it.
 */
fun wrapByteBuffer(bb: ByteBuffer, release: (ByteBuffer) -> Unit): ByteReadPacket {
    return ByteReadPacket(bb, release)
}
