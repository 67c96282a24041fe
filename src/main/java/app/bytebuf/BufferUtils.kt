/*
 * Parses nested length-prefixed chunks from a ByteBuffer. sliceChunk reads a 4-byte length and
 * returns a view of the bytes that follow, moving the source past them. readRecord goes three
 * chunks deep, skips a length-prefixed key, then copies the value out of one more chunk. A short,
 * negative or oversized length gives null.
 */
package app.bytebuf

import java.nio.ByteBuffer

//读取一条记录，先读外层chunk，再读中层chunk，再读内层chunk，在按格式读取
fun ByteBuffer.readRecord(): ByteArray? {
    val outer = this.sliceChunk() ?: return null
    if (!outer.hasRemaining()) return null

    val middle = outer.sliceChunk() ?: return null
    val inner = middle.sliceChunk() ?: return null

    inner.get(ByteArray(inner.remaining()))
    // After every byte has been read, flip sets the limit to the end and the position to 0, so the
    // key length is read from the start of inner.
    inner.flip().position(0)

    // 跳过key
    val keyLen = inner.getInt()
    inner.position(inner.position() + keyLen)

    val valueBuf = inner.sliceChunk() ?: return null
    if (!valueBuf.hasRemaining()) return null

    val valueLen = valueBuf.getInt()
    if (valueLen < 0) return null

    val value = ByteArray(valueLen)
    valueBuf.get(value)

    return value
}


fun ByteBuffer.sliceChunk(): ByteBuffer? {
    // 先拿 chunk 长度
    if (this.remaining() < 4) return null
    val len = this.int
    if (len < 0 || len > this.remaining()) return null

    val oldLimit = this.limit()
    val start = this.position()
    val end = start + len

    if (end < start || end > oldLimit) return null
    this.limit(end)
    try {
        val out = this.slice()
        out.order(this.order())
        this.position(end)
        return out
    } finally {
        // Runs even when slice throws, so the source always gets its original limit back.
        this.limit(oldLimit)
    }
}
