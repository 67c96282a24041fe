package androidx.compose.runtime.snapshots

/**
 * The app's R8 outline that starts a toString: prefix, the long value, then the next label.
 */
object r_2 {
    @JvmStatic
    fun a(value: Long, prefix: String, label: String): StringBuilder =
        StringBuilder(prefix).append(value).append(label)
}
