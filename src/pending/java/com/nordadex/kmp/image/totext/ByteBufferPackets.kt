package com.nordadex.kmp.image.totext

import io.ktor.utils.io.core.e
import io.ktor.utils.io.core.internal.a_2
import io.ktor.utils.io.core.k_2

import com.lormeren.video.data.datasource.api.NumericUtils as DoubleMath

import java.nio.ByteBuffer

fun wrapByteBuffer(bb: ByteBuffer, release: (ByteBuffer) -> Unit): e {
    val pool = k_2(bb, release)
    val head: a_2 = pool.c0().apply {
        d = 0
        b = 0
        c = f
    }

    // Read after the head fields are reset, so the size reflects that reset state.
    val remaining = DoubleMath.remainingBytes(head)
    return e(head, remaining, pool)
}
