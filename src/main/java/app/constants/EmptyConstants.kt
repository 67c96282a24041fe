package app.constants

/** Shared empty arrays, so "none" needs no new allocation. */
object EmptyConstants {
    @JvmField
    val EMPTY_LONG_ARRAY = LongArray(0)
}
