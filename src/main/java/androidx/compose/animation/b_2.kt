package androidx.compose.animation

/** The app's R8 outline that ends a data class's toString: appends [value] and [suffix]. */
object b_2 {
    @JvmStatic
    fun a(builder: StringBuilder, value: Float, suffix: Char): String =
        builder.append(value).append(suffix).toString()
}
