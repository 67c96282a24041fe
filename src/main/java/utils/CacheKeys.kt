package utils

import util.hashCacheKey

/** Cache keys and hex text of digests. */
object CacheKeys {

    /** The cache key of this text (its MD5 as 32 lowercase hex digits). */
    @JvmStatic
    fun hash(text: String): String = text.hashCacheKey()

    /** The bytes as lowercase hex, two digits each. */
    @JvmStatic
    fun toHex(bytes: ByteArray): String {
        val hex = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            hex.append(Character.forDigit((b.toInt() shr 4) and 0xF, 16))
            hex.append(Character.forDigit(b.toInt() and 0xF, 16))
        }
        return hex.toString()
    }
}
