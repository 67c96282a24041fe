/*
 * Supplies top-level extension helpers: collection ones add from an iterable, fetch the last or
 * sole element and prune a list, and Ktor channel ones close a write channel or write bytes or
 * text as a packet.
 */
@file:JvmName("O_2")

package com.google.common.collect

import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.close
import io.ktor.utils.io.core.BytePacketBuilder
import io.ktor.utils.io.core.writeText
import io.ktor.utils.io.writeFully
import io.ktor.utils.io.writePacket

@Suppress("NOTHING_TO_INLINE")
inline fun <T : Any> MutableCollection<T>.a(iterable: Iterable<T>): Boolean {
  // A Collection goes through addAll in one call; any other iterable is walked element by element
  // through Iterators.addAll.
  return if (iterable is Collection<T>) {
    this.addAll(iterable)
  } else {
    Iterators.addAll(this, iterable.iterator())
  }
}

@Suppress("NOTHING_TO_INLINE")
inline fun ByteWriteChannel.b(): Boolean = close(null)

@Suppress("NOTHING_TO_INLINE", "UNCHECKED_CAST")
internal inline fun <T> Iterable<T>.c(): T {
  when (this) {
    is List<T> -> {
      when (isEmpty()) {
        true -> throw NoSuchElementException()
        else -> return this[size - 1]
      }
    }
  }

  val iterator = iterator()
  // For a non-list iterable, an empty one fails here because next() throws NoSuchElementException.
  var last = iterator.next()

  while (iterator.hasNext()) {
    last = iterator.next()
  }

  return last
}

fun <T : Any> Collection<T>.d(): T {
  val iterator = this.iterator()
  // An empty collection throws NoSuchElementException here.
  val first = iterator.next()
  if (!iterator.hasNext()) return first
  // more than one element in collection
  val message = buildString {
    append("expected one element but was: <")
    append(first)
    // At most five elements are shown: seven elements a..g give <a, b, c, d, e, ...>.
    repeat(4) { // take the first 5 elements only
      if (iterator.hasNext()) append(", ").append(iterator.next())
    }
    if (iterator.hasNext()) append(", ...")
    append('>')
  }
  throw IllegalArgumentException(message)
}

@Suppress("NOTHING_TO_INLINE")
inline fun <T : Any> MutableList<T>.e(predicate: com.google.common.base.Predicate<in T>, fromIndex: Int, toIndex: Int) {
  // Walks downward so each removal shifts only indices already visited; matching elements above
  // toIndex are removed.
  for (i in this.size - 1 downTo toIndex + 1) {
    if (predicate.apply(this[i])) {
      this.removeAt(i)
    }
  }

  // Then removes indices fromIndex up to but excluding toIndex regardless of the predicate;
  // fromIndex 1, toIndex 3 removes index 2, then 1.
  for (i in toIndex - 1 downTo fromIndex) {
    this.removeAt(i)
  }
}

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun ByteWriteChannel.f(bytes: ByteArray) {
  writeFully(bytes, 0, bytes.size)
}

internal suspend fun ByteWriteChannel.g(text: String) {
  val builder = BytePacketBuilder()
  val packet = try {
    builder.writeText(text)
    builder.build()
  } catch (t: Throwable) {
    // Releases the builder's memory when encoding fails, before rethrowing.
    builder.close()
    throw t
  }

  writePacket(packet)
}
