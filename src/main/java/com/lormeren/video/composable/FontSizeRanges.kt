package com.lormeren.video.composable

import androidx.compose.ui.unit.TextUnit

/**
 * Builds a [FontSizeRange] from Kotlin callers, which hold the sizes as TextUnit values while the
 * Java class takes them packed into longs.
 */
fun FontSizeRange(min: TextUnit, max: TextUnit): FontSizeRange = FontSizeRange(min.packed(), max.packed())

// The packing FontSizeRange reads: the unit in bits 32 to 39 (1 sp, 2 em, 0 unspecified) and the
// float value in the low 32 bits.
private fun TextUnit.packed(): Long {
    val unit = when {
        isSp -> 0x100000000L
        isEm -> 0x200000000L
        else -> 0L
    }
    return unit or (java.lang.Float.floatToRawIntBits(value).toLong() and 0xFFFFFFFFL)
}
