package broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * In-process broadcasts (gid changes, ab-testing refresh requests) on top of
 * [LocalBroadcastManager]. One instance per process, bound to the application context.
 */
class LocalBroadcastCompanion private constructor(context: Context) {

    private val manager: LocalBroadcastManager = LocalBroadcastManager.getInstance(context)

    fun registerReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
        manager.registerReceiver(receiver, filter)
    }

    fun unregisterReceiver(receiver: BroadcastReceiver) {
        manager.unregisterReceiver(receiver)
    }

    /** Queues [intent] for the registered receivers; true when at least one matched. */
    fun sendBroadcast(intent: Intent): Boolean = manager.sendBroadcast(intent)

    /** Same as [sendBroadcast]. */
    fun send(intent: Intent): Boolean = manager.sendBroadcast(intent)

    /** Delivers [intent] to the matching receivers right now, on the calling thread. */
    fun sendBroadcastSync(intent: Intent) {
        manager.sendBroadcastSync(intent)
    }

    companion object {
        @Volatile
        private var instance: LocalBroadcastCompanion? = null

        @JvmStatic
        fun getInstance(context: Context): LocalBroadcastCompanion =
            instance ?: synchronized(this) {
                instance ?: LocalBroadcastCompanion(context.applicationContext ?: context).also { instance = it }
            }

        /** Same as [getInstance]; kept for the callers that initialise it early. */
        @JvmStatic
        fun ensureInit(context: Context): LocalBroadcastCompanion = getInstance(context)
    }
}
