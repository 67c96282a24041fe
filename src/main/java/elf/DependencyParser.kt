package elf

import java.io.Closeable
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.channels.FileChannel

/**
 * Reads the names of the libraries an ELF shared object needs (its DT_NEEDED entries), for 32- and
 * 64-bit files of either byte order. Closing it closes the channel.
 */
class DependencyParser(private val channel: FileChannel) : Closeable {

    private var is64 = false
    private var order: ByteOrder = ByteOrder.LITTLE_ENDIAN

    @Throws(IOException::class)
    fun parseNeededDependencies(): List<String> {
        val ident = read(0, 16)
        if (ident.get(0).toInt() != 0x7f || ident.get(1).toInt().toChar() != 'E' ||
            ident.get(2).toInt().toChar() != 'L' || ident.get(3).toInt().toChar() != 'F'
        ) {
            throw IOException("not an ELF file")
        }
        is64 = ident.get(4).toInt() == 2
        order = if (ident.get(5).toInt() == 2) ByteOrder.BIG_ENDIAN else ByteOrder.LITTLE_ENDIAN

        val header = read(0, if (is64) 64 else 52)
        val phOff = if (is64) header.getLong(32) else header.getInt(28).toLong() and 0xffffffffL
        val phEntSize = header.getShort(if (is64) 54 else 42).toInt() and 0xffff
        val phNum = header.getShort(if (is64) 56 else 44).toInt() and 0xffff

        val loads = ArrayList<LongArray>() // vaddr, offset, filesz
        var dynOffset = -1L
        var dynSize = 0L
        for (i in 0 until phNum) {
            val ph = read(phOff + i.toLong() * phEntSize, phEntSize)
            val type = ph.getInt(0)
            val offset = if (is64) ph.getLong(8) else ph.getInt(4).toLong() and 0xffffffffL
            val vaddr = if (is64) ph.getLong(16) else ph.getInt(8).toLong() and 0xffffffffL
            val fileSize = if (is64) ph.getLong(32) else ph.getInt(16).toLong() and 0xffffffffL
            when (type) {
                PT_LOAD -> loads.add(longArrayOf(vaddr, offset, fileSize))
                PT_DYNAMIC -> {
                    dynOffset = offset
                    dynSize = fileSize
                }
            }
        }
        if (dynOffset < 0) {
            return emptyList()
        }

        val entrySize = if (is64) 16 else 8
        val needed = ArrayList<Long>()
        var strTabAddress = -1L
        val dynamic = read(dynOffset, dynSize.toInt())
        var position = 0
        while (position + entrySize <= dynamic.capacity()) {
            val tag = if (is64) dynamic.getLong(position) else dynamic.getInt(position).toLong()
            val value = if (is64) dynamic.getLong(position + 8) else dynamic.getInt(position + 4).toLong() and 0xffffffffL
            when (tag) {
                DT_NULL -> break
                DT_NEEDED -> needed.add(value)
                DT_STRTAB -> strTabAddress = value
            }
            position += entrySize
        }
        if (strTabAddress < 0) {
            return emptyList()
        }
        val segment = loads.firstOrNull { strTabAddress >= it[0] && strTabAddress < it[0] + it[2] }
            ?: throw IOException("string table outside the loaded segments")
        val strTabOffset = strTabAddress - segment[0] + segment[1]
        return needed.map { readString(strTabOffset + it) }
    }

    private fun read(offset: Long, length: Int): ByteBuffer {
        val buffer = ByteBuffer.allocate(length).order(order)
        var position = offset
        while (buffer.hasRemaining()) {
            val count = channel.read(buffer, position)
            if (count < 0) throw IOException("unexpected end of ELF file")
            position += count
        }
        buffer.flip()
        return buffer
    }

    private fun readString(offset: Long): String {
        val bytes = java.io.ByteArrayOutputStream()
        var position = offset
        val one = ByteBuffer.allocate(1)
        while (true) {
            one.clear()
            if (channel.read(one, position) <= 0) break
            val b = one.get(0)
            if (b.toInt() == 0) break
            bytes.write(b.toInt())
            position++
        }
        return bytes.toString("UTF-8")
    }

    override fun close() {
        channel.close()
    }

    private companion object {
        const val PT_LOAD = 1
        const val PT_DYNAMIC = 2
        const val DT_NULL = 0L
        const val DT_NEEDED = 1L
        const val DT_STRTAB = 5L
    }
}
