package io.ktor.utils.io.internal

import java.nio.ByteBuffer

/**
 * The byte-buffer helpers of the app's delimiter reader (com.google.common.collect.l0_2). None of
 * them moves the position of a buffer it only reads.
 */
object m_2 {

  /**
   * Index, relative to buf's position, where sub starts in buf; a match cut off by buf's end
   * counts. -1 when no such index exists.
   */
  @JvmStatic
  fun c(buf: ByteBuffer, sub: ByteBuffer): Int {
    val subStart = sub.position()
    val subSize = sub.remaining()
    if (subSize == 0) return 0
    for (i in buf.position() until buf.limit()) {
      val length = minOf(buf.limit() - i, subSize)
      var k = 0
      while (k < length && buf.get(i + k) == sub.get(subStart + k)) k++
      if (k == length) return i - buf.position()
    }
    return -1
  }

  /** Whether buf starts with prefix's bytes after its first skip ones, as far as buf reaches. */
  @JvmStatic
  fun f(skip: Int, buf: ByteBuffer, prefix: ByteBuffer): Boolean {
    val length = minOf(buf.remaining(), prefix.remaining() - skip)
    if (length <= 0) return false
    for (k in 0 until length) {
      if (buf.get(buf.position() + k) != prefix.get(prefix.position() + skip + k)) return false
    }
    return true
  }

  /** Copies src's bytes up to the absolute position limit into dst, as many as fit; returns the count. */
  @JvmStatic
  fun e(limit: Int, dst: ByteBuffer, src: ByteBuffer): Int = d(limit - src.position(), dst, src)

  /** Copies at most n of src's bytes into dst, as many as fit; returns the count. */
  @JvmStatic
  fun d(n: Int, dst: ByteBuffer, src: ByteBuffer): Int {
    val count = minOf(n, src.remaining(), dst.remaining()).coerceAtLeast(0)
    val part = src.duplicate()
    part.limit(part.position() + count)
    dst.put(part)
    src.position(src.position() + count)
    return count
  }
}
