package util

/** Joins texts with a separator. */
object JoinUtils {

    @JvmStatic
    fun join(items: Iterable<*>, separator: String): String = items.joinToString(separator)
}
