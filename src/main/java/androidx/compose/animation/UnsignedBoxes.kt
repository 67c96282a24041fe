package androidx.compose.animation

/**
 * The unsigned-value calls of the app's R8 outlines (z_2), which Java can't make itself: the
 * kotlin.UByte/UByteArray members it names are mangled.
 */
object UnsignedBoxes {

    /** The byte at [index] read as unsigned (0xFF is 255), boxed as kotlin.UByte; a bad index throws. */
    @JvmStatic
    fun uByteAt(bytes: ByteArray, index: Int): Any = bytes[index].toUByte()
}
