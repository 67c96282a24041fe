package com.renvozo.lib.videocache3.cache

/**
 * Orders slice pieces by where they start, then by where they end.
 */
class SlicePieceComparator : Comparator<FileSlicePiece> {
    override fun compare(a: FileSlicePiece, b: FileSlicePiece): Int {
        val byStart = a.start.compareTo(b.start)
        return if (byStart != 0) byStart else a.end.compareTo(b.end)
    }
}
