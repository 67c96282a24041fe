@file:JvmName("l0_2")

package com.google.common.collect

import io.ktor.utils.io.internal.m_2
import io.ktor.utils.io.LookAheadSession as o_2
import java.io.IOException
import java.nio.ByteBuffer

/**
 * Skips [delimiter] from the channel and returns the number of actually skipped bytes.
 */
internal fun b(channel: o_2, delimiter: ByteBuffer): Int {
  // -1 means a mismatch. A partial match, or 0 when nothing is available, returns without
  // consuming. Only a full match consumes the delimiter.
  val delimiterPeek = f(channel, delimiter)
  if (delimiterPeek == -1) throw IOException("Failed to skip delimiter: actual bytes differ from delimiter bytes")
  if (delimiterPeek < delimiter.remaining()) return delimiterPeek

  channel.consumed(delimiter.remaining())
  return delimiter.remaining()
}

/**
 * Peeks the channel to see if it starts with [delimiter] without consuming it.
 *
 * @return `0` if nothing is available, `-1` if the content differs from [delimiter], otherwise the number of
 * bytes matching it (less than delimiter's remaining if the rest is not available yet).
 */
internal fun f(channel: o_2, delimiter: ByteBuffer): Int {
  val head = channel.request(0, 1) ?: return 0
  val idx = m_2.c(head, delimiter)
  // The delimiter must start at the head's first byte; any other idx counts as a mismatch.
  if (idx != 0) return -1

  // For example, a head with 3 bytes and a 5-byte delimiter gives headMatch 3 and tailMatch 2.
  val headMatch = minOf(head.remaining() - idx, delimiter.remaining())
  val tailMatch = delimiter.remaining() - headMatch
  if (tailMatch > 0) {
    // A tail that is not yet readable reports only the partial match.
    val tail = channel.request(idx + headMatch, tailMatch) ?: return headMatch
    if (!m_2.f(headMatch, tail, delimiter)) return -1
  }

  return delimiter.remaining()
}

/**
 * Copies data from the channel into [destination] up to the [delimiter] and consumes the copied bytes.
 * @return number of bytes consumed, negated when the whole delimiter was found; `0` if nothing is available.
 */
internal fun a(channel: o_2, delimiter: ByteBuffer, destination: ByteBuffer): Int {
  val head = channel.request(0, 1) ?: return 0
  val idx = m_2.c(head, delimiter)
  var eof = false
  val consumed = if (idx != -1) {
    val headMatch = minOf(head.remaining() - idx, delimiter.remaining())
    val tailMatch = delimiter.remaining() - headMatch

    // The whole delimiter lies inside the head, so the copy ends before it and eof is set.
    if (tailMatch == 0) {
      val copied = m_2.e(head.position() + idx, destination, head)
      eof = true
      copied
    } else {
      val headDuplicate = head.duplicate()
      val tail = channel.request(idx + headMatch, 1)
      // Without a tail, bytes are copied only up to the possible delimiter start, so a later call
      // can check it again.
      if (tail == null) {
        m_2.e(headDuplicate.position() + idx, destination, headDuplicate)
      } else {
        if (m_2.f(headMatch, tail, delimiter)) {
          // The tail matches so far but is too short, so this is still a partial match and eof
          // stays false.
          if (tail.remaining() < tailMatch) {
            m_2.e(headDuplicate.position() + idx, destination, headDuplicate)
          } else {
            eof = true
            m_2.e(headDuplicate.position() + idx, destination, headDuplicate)
          }
        } else {
          // add one (already tested byte) for mismatch location
          m_2.e(headDuplicate.position() + idx + 1, destination, headDuplicate)
        }
      }
    }
  } else {
    // No delimiter in the head, so all of it is copied.
    m_2.d(head.remaining(), destination, head)
  }

  channel.consumed(consumed)
  // For example, 7 bytes copied before a full delimiter return -7.
  return if (eof) -consumed else consumed
}

/**
 * The array must hold at least collection.size slots.
 */
internal fun e(collection: Collection<*>, array: Array<Any?>) {
  var count = 0
  for (element in collection) {
    array[count++] = element
  }
}

@Suppress("UNCHECKED_CAST")
internal fun g(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
  val size = collection.size
  val result = if (array.size < size) {
    java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
  } else {
    array
  }

  e(collection, result)
  if (result.size > size) {
    result[size] = null
  }

  return result
}

internal fun d(value: Any?, message: String) {
  if (value == null) {
    throw NullPointerException(message)
  }
}

/**
 * Only indexes 0 until end are checked, and the first null found is reported.
 */
internal fun c(array: Array<Any?>, end: Int) {
  for (i in 0 until end) {
    if (array[i] == null) {
      throw NullPointerException("at index $i")
    }
  }
}
