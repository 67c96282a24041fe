package androidx.sqlite.db.framework

import java.util.UUID

/**
 * The app's own R8 outline of `UUID.randomUUID().toString()` that callers name in this package
 * (session ids, g_uuid). [message] is the null-check message the outline carried.
 */
object d_2 {
    @JvmStatic
    fun a(message: String): String {
        val value = UUID.randomUUID().toString()
        checkNotNull(value) { message }
        return value
    }
}
