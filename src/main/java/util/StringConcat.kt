package util

/** The same concatenation as StringUtils.concat, under the name some callers use. */
object StringConcat {
    @JvmStatic
    fun concat(prefix: String?, value: Any?): String = StringUtils.concat(prefix, value)
}
