/*
 * A Runnable that does one of two jobs chosen by mode. Mode 0 acquires a DRM session for a
 * preacquired reference; any other mode runs a wrapped block and then schedules the next executor
 * task.
 */
package app.drm

import androidx.room.TransactionExecutor

import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager

class DrmSessionTask(
    val mode: Int,
    val target: Any,
    val extra: Any,
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val session = target as DefaultDrmSessionManager.PreacquiredSessionReference
                val format = extra as Format
                val manager = session.`this$0`
                // Skipped when manager.p is zero or session.d is true.
                if (manager.p != 0 && !session.d) {
                    val looper = manager.t!!
                    session.c = manager.acquireSession(looper, session.b, format, false)
                    manager.n.add(session)
                }
            }
            else -> {
                val block = target as Runnable
                val open = extra as TransactionExecutor
                // scheduleNext runs in finally, so the queue advances even if block throws.
                try {
                    block.run()
                } finally {
                    open.scheduleNext()
                }
            }
        }
    }
}
