package info

import android.content.Context

/**
 * Collects device and app facts for reports; each fact comes from a [ValueSource].
 */
interface InfoCollector {
    /** Reads one fact as text from the app's context. */
    fun interface ValueSource {
        fun getValue(context: Context): String
    }
}
