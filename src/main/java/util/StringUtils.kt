package util

/** String building used by the decompiled string templates. */
object StringUtils {
    /** prefix followed by the string form of value ("null" for null). */
    @JvmStatic
    fun concat(prefix: String?, value: Any?): String = prefix + value
}
