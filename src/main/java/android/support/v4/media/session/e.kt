package android.support.v4.media.session

/**
 * The app's R8 outline that ends a toString: appends the long value and the closing text.
 */
object e {
    @JvmStatic
    fun a(value: Long, suffix: String, builder: StringBuilder): String =
        builder.append(value).append(suffix).toString()
}
