package androidx.compose.ui.graphics

/**
 * The app's R8 outlines of the Color factory functions, for the decompiled Java: each returns or
 * takes the packed Long value of a [Color].
 */
object I0_2 {

    /** From 0xAARRGGBB bits held in a Long. */
    @JvmStatic
    fun c(argb: Long): Long = Color(argb).value.toLong()

    /** From 0xAARRGGBB bits held in an Int. */
    @JvmStatic
    fun b(argb: Int): Long = Color(argb).value.toLong()

    /** The color as 0xAARRGGBB bits. */
    @JvmStatic
    fun h(color: Long): Int = Color(color.toULong()).toArgb()
}
