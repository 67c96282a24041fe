package androidx.compose.ui.graphics

/**
 * The app's R8 outline of a data class toString step, for the decompiled Java that calls it.
 */
object H0_2 {

    /** Appends [first], [separator], [second] and [next] to [builder] in that order. */
    @JvmStatic
    fun a(builder: StringBuilder, first: Float, separator: String, second: Float, next: String) {
        builder.append(first).append(separator).append(second).append(next)
    }
}
