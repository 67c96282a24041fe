package util

import java.security.MessageDigest

/** The cache key of this text: its MD5 digest as 32 lowercase hex digits. */
fun String.hashCacheKey(): String {
    val digest = MessageDigest.getInstance("MD5").digest(toByteArray(Charsets.UTF_8))
    val hex = StringBuilder(digest.size * 2)
    for (b in digest) {
        hex.append(Character.forDigit((b.toInt() shr 4) and 0xF, 16))
        hex.append(Character.forDigit(b.toInt() and 0xF, 16))
    }
    return hex.toString()
}
