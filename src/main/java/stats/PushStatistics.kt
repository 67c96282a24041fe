package stats

import android.util.Log

/**
 * Statistics events of the push SDK. record keeps an event until it is sent or withdrawn (guard
 * events with lock); reportEvent sends one at once.
 */
object PushStatistics {
    @JvmField
    val lock = Any()

    @JvmField
    val events: MutableList<String> = ArrayList()

    @JvmStatic
    fun record(event: String) {
        synchronized(lock) {
            events.add(event)
        }
    }

    @JvmStatic
    fun reportEvent(event: String) {
        Log.i("PushStatistics", "event: $event")
    }
}
