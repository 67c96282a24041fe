package com.renvozo.lib.videocache3.mp4

import java.nio.ByteBuffer

/**
 * Reads the sample tables of an MP4 file's movie box from the first bytes of the file (it must sit
 * there, as in files prepared for streaming). For each track it lists every sample's time (ms),
 * whether it is a key frame (flag bit 1), its byte offset and its size; duration is the movie's
 * length in seconds. Without a complete movie box the track list stays empty.
 */
class Mp4TracksAnalyzer(head: ByteArray) {

    class Track(val trackId: Int) {
        var timestamps: LongArray = LongArray(0)
        var flags: IntArray = IntArray(0)
        var offsets: LongArray = LongArray(0)
        var sizes: LongArray = LongArray(0)
    }

    var tracks: List<Track?>? = null
        private set

    var duration: Long = 0L
        private set

    init {
        try {
            val buffer = ByteBuffer.wrap(head)
            findBox(buffer, 0, head.size, "moov")?.let { (start, end) -> readMovie(buffer, start, end) }
        } catch (e: RuntimeException) {
            tracks = null
        }
    }

    /** The content range (after the header) of the first box of type inside [from, to). */
    private fun findBox(buffer: ByteBuffer, from: Int, to: Int, type: String): Pair<Int, Int>? {
        var position = from
        while (position + 8 <= to) {
            var size = buffer.getInt(position).toLong() and 0xffffffffL
            val boxType = String(ByteArray(4) { buffer.get(position + 4 + it) }, Charsets.ISO_8859_1)
            var header = 8
            if (size == 1L) {
                size = buffer.getLong(position + 8)
                header = 16
            } else if (size == 0L) {
                size = (to - position).toLong()
            }
            if (size < header || position + size > to) {
                return null
            }
            if (boxType == type) {
                return (position + header) to (position + size).toInt()
            }
            position += size.toInt()
        }
        return null
    }

    private fun children(buffer: ByteBuffer, from: Int, to: Int, type: String): List<Pair<Int, Int>> {
        val result = ArrayList<Pair<Int, Int>>()
        var position = from
        while (true) {
            val box = findBox(buffer, position, to, type) ?: break
            result.add(box)
            position = box.second
        }
        return result
    }

    private fun readMovie(buffer: ByteBuffer, start: Int, end: Int) {
        findBox(buffer, start, end, "mvhd")?.let { (s, _) ->
            val version = buffer.get(s).toInt()
            val timescale: Long
            val length: Long
            if (version == 1) {
                timescale = buffer.getInt(s + 20).toLong() and 0xffffffffL
                length = buffer.getLong(s + 24)
            } else {
                timescale = buffer.getInt(s + 12).toLong() and 0xffffffffL
                length = buffer.getInt(s + 16).toLong() and 0xffffffffL
            }
            duration = if (timescale > 0) length / timescale else 0L
        }
        tracks = children(buffer, start, end, "trak").mapNotNull { (s, e) -> readTrack(buffer, s, e) }
    }

    private fun readTrack(buffer: ByteBuffer, start: Int, end: Int): Track? {
        val (tkhdStart, _) = findBox(buffer, start, end, "tkhd") ?: return null
        val trackId = buffer.getInt(tkhdStart + if (buffer.get(tkhdStart).toInt() == 1) 20 else 12)
        val (mdiaStart, mdiaEnd) = findBox(buffer, start, end, "mdia") ?: return null
        val (mdhdStart, _) = findBox(buffer, mdiaStart, mdiaEnd, "mdhd") ?: return null
        val timescale = buffer.getInt(mdhdStart + if (buffer.get(mdhdStart).toInt() == 1) 20 else 12).toLong() and 0xffffffffL
        val (minfStart, minfEnd) = findBox(buffer, mdiaStart, mdiaEnd, "minf") ?: return null
        val (stblStart, stblEnd) = findBox(buffer, minfStart, minfEnd, "stbl") ?: return null

        val sizes = readSizes(buffer, stblStart, stblEnd) ?: return null
        val count = sizes.size
        val track = Track(trackId)
        track.sizes = sizes
        track.timestamps = readTimes(buffer, stblStart, stblEnd, count, timescale)
        track.flags = readSyncFlags(buffer, stblStart, stblEnd, count)
        track.offsets = readOffsets(buffer, stblStart, stblEnd, sizes) ?: return null
        return track
    }

    private fun readSizes(buffer: ByteBuffer, start: Int, end: Int): LongArray? {
        val (s, _) = findBox(buffer, start, end, "stsz") ?: return null
        val fixed = buffer.getInt(s + 4).toLong() and 0xffffffffL
        val count = buffer.getInt(s + 8)
        return LongArray(count) { if (fixed != 0L) fixed else buffer.getInt(s + 12 + it * 4).toLong() and 0xffffffffL }
    }

    private fun readTimes(buffer: ByteBuffer, start: Int, end: Int, count: Int, timescale: Long): LongArray {
        val times = LongArray(count)
        val (s, _) = findBox(buffer, start, end, "stts") ?: return times
        val entries = buffer.getInt(s + 4)
        var sample = 0
        var time = 0L
        for (i in 0 until entries) {
            val sampleCount = buffer.getInt(s + 8 + i * 8)
            val delta = buffer.getInt(s + 12 + i * 8).toLong() and 0xffffffffL
            for (j in 0 until sampleCount) {
                if (sample >= count) break
                times[sample++] = if (timescale > 0) time * 1000 / timescale else 0L
                time += delta
            }
        }
        return times
    }

    private fun readSyncFlags(buffer: ByteBuffer, start: Int, end: Int, count: Int): IntArray {
        val (s, _) = findBox(buffer, start, end, "stss") ?: return IntArray(count) { 1 } // every sample is a key frame
        val flags = IntArray(count)
        val entries = buffer.getInt(s + 4)
        for (i in 0 until entries) {
            val sample = buffer.getInt(s + 8 + i * 4) - 1
            if (sample in 0 until count) flags[sample] = 1
        }
        return flags
    }

    private fun readOffsets(buffer: ByteBuffer, start: Int, end: Int, sizes: LongArray): LongArray? {
        val chunkOffsets: LongArray = findBox(buffer, start, end, "stco")?.let { (s, _) ->
            LongArray(buffer.getInt(s + 4)) { buffer.getInt(s + 8 + it * 4).toLong() and 0xffffffffL }
        } ?: findBox(buffer, start, end, "co64")?.let { (s, _) ->
            LongArray(buffer.getInt(s + 4)) { buffer.getLong(s + 8 + it * 8) }
        } ?: return null
        val (stsc, _) = findBox(buffer, start, end, "stsc") ?: return null
        val entries = buffer.getInt(stsc + 4)
        val offsets = LongArray(sizes.size)
        var sample = 0
        for (i in 0 until entries) {
            val firstChunk = buffer.getInt(stsc + 8 + i * 12) - 1
            val samplesPerChunk = buffer.getInt(stsc + 12 + i * 12)
            val lastChunk = if (i + 1 < entries) buffer.getInt(stsc + 8 + (i + 1) * 12) - 1 else chunkOffsets.size
            for (chunk in firstChunk until lastChunk) {
                if (chunk !in chunkOffsets.indices) break
                var offset = chunkOffsets[chunk]
                for (j in 0 until samplesPerChunk) {
                    if (sample >= sizes.size) return offsets
                    offsets[sample] = offset
                    offset += sizes[sample]
                    sample++
                }
            }
        }
        return offsets
    }
}
