package app.geometry

/**
 * Sizes packed into one Long the way Compose packs a Size: the width's float bits in the high 32
 * bits and the height's in the low 32 bits.
 */
object SizePacking {
    @JvmStatic
    fun pack(width: Float, height: Float): Long =
        (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL)
}

object SizeComponents {
    @JvmStatic
    fun width(packed: Long): Float = Float.fromBits((packed shr 32).toInt())

    @JvmStatic
    fun height(packed: Long): Float = Float.fromBits((packed and 0xffffffffL).toInt())
}

object PackedSize {
    /** The smaller of the width and the height, by absolute value. */
    @JvmStatic
    fun minDimension(packed: Long): Float =
        minOf(Math.abs(SizeComponents.width(packed)), Math.abs(SizeComponents.height(packed)))
}
