package androidx.compose.ui.graphics

/**
 * The app's R8 outlines of [Color] members, called from the decompiled Java, which cannot call
 * Color's own members (their JVM names are mangled). A color travels as its packed Long value, the
 * form Java gets from ColorKt.Color.
 */
object F0_2 {

    @JvmField
    val b: Long = Color.Black.value.toLong()

    @JvmField
    val c: Long = Color.DarkGray.value.toLong()

    @JvmField
    val e: Long = Color.White.value.toLong()

    @JvmField
    val h: Long = Color.Transparent.value.toLong()

    /** The color as a boxed [Color] object, for lists and generic state. */
    @JvmStatic
    fun box(color: Long): Any = Color(color.toULong())

    /** The color with its alpha replaced. */
    @JvmStatic
    fun b(alpha: Float, color: Long): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()

    @JvmStatic
    fun c(color: Long): Float = Color(color.toULong()).alpha

    @JvmStatic
    fun d(color: Long): Float = Color(color.toULong()).blue

    @JvmStatic
    fun e(color: Long): androidx.compose.ui.graphics.colorspace.ColorSpace = Color(color.toULong()).colorSpace

    @JvmStatic
    fun f(color: Long): Float = Color(color.toULong()).green

    @JvmStatic
    fun g(color: Long): Float = Color(color.toULong()).red
}
