package androidx.compose.foundation.text2.input

/**
 * The app's own string-concatenation outline that Java callers name (m_2.a(a, b) joins two strings).
 */
object m_2 {
    @JvmStatic
    fun a(first: String?, second: String?): String = first + second
}
