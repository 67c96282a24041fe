package androidx.compose.animation

/**
 * The app's R8 outline of one step of a data class hashCode, for the decompiled Java that calls
 * it (only this one in this package; other z_2 classes are different outlines).
 */
object z_2 {

    /** Adds the hash of [value] to [hash] and multiplies by [multiplier]. */
    @JvmStatic
    fun b(value: Float, hash: Int, multiplier: Int): Int = (hash + value.hashCode()) * multiplier
}
