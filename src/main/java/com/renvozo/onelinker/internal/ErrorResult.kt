package com.renvozo.onelinker.internal

/**
 * Splits "<archive>!/<entry>" into the archive path and the entry inside it.
 */
internal object ErrorResult {
    fun splitZipPath(path: String): Pair<String, String> {
        val index = path.indexOf("!/")
        return if (index < 0) path to "" else path.substring(0, index) to path.substring(index + 2)
    }
}
