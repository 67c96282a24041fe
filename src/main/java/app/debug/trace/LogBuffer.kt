/*
 * Keeps a bounded in-memory log of timestamped entries: append records nothing until enabled is
 * true, then drops the oldest entries so that at most maxSize remain.
 */
package app.debug.trace

import java.util.LinkedList

object LogBuffer {
    val entries = LinkedList<LogEntity>()

    var enabled = false
    /**
     * With the default of 0, each append adds its entry and then removes it right away, so the
     * list stays empty.
     */
    var maxSize = 0

    @JvmStatic
    fun append(tag: String, msg: String, throwable: Throwable?) {
        if (enabled.not()) return
        synchronized(entries) {
            entries.add(LogEntity(System.currentTimeMillis(), tag, msg, throwable))
            while (entries.size > maxSize) {
                entries.removeFirst()
            }
        }
    }

    data class LogEntity(
        val time: Long,
        val tag: String,
        val msg: String,
        val throwable: Throwable?
    )
}
