package androidx.compose.foundation.text

/**
 * The app's own R8 outline for string building that callers name in this package: starts a
 * StringBuilder with [first], then appends [a], [second], [b] and [third], in that order.
 */
object B_2 {
    @JvmStatic
    fun a(first: String, a: Int, second: String, b: Int, third: String): StringBuilder =
        StringBuilder(first).append(a).append(second).append(b).append(third)
}
