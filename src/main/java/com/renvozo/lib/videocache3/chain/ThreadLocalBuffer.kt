package com.renvozo.lib.videocache3.chain

/**
 * A read buffer of SIZE bytes per thread.
 */
internal class ThreadLocalBuffer : ThreadLocal<ByteArray>() {
    override fun initialValue(): ByteArray = ByteArray(SIZE)

    companion object {
        const val SIZE = 64 * 1024
    }
}
