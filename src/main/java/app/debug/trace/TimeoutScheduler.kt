/*
 * Runs a six-second watchdog for each session: scheduleTimeout posts a TimeoutTask on handler
 * under the session's hashCode and replaces any task still pending for it, while cancelTimeout
 * removes it. Both calls do nothing while handler is null. pendingTimeouts is guarded by its own
 * lock, and timeoutState is shared with TimeoutTask, which sets it to 3 when a countdown fires.
 * onSocketTimeOut uses that flag and CollectController.collectState to decide whether to switch
 * LogBuffer off.
 */
package app.debug.trace

import android.os.Handler
import android.os.HandlerThread
import com.renvozo.lib.videocache3.main.VideoCacheLogger

/**
 * 请求超时收集
 * 在无反应超过 6 秒时，开启数据收集
 */
object TimeoutScheduler {

    var handler: Handler? = null

    var handlerThread: HandlerThread? = null

    val pendingTimeouts = hashMapOf<Int, Runnable>()

    // 3 表示已触发超时
    var timeoutState = 0

    @JvmStatic
    fun cancelTimeout(session: Any) {
        val robustHandler = handler ?: return
        synchronized(pendingTimeouts) {
            // Keys are hash values, so two sessions with equal hashCodes share one slot and cancel
            // or replace each other's timeout.
            val callback = pendingTimeouts.remove(session.hashCode())
            if (callback != null) {
                robustHandler.removeCallbacks(callback)
            }
        }
    }

    @JvmStatic
    fun scheduleTimeout(session: Any, event: String) {
        val robustHandler = handler ?: return
        synchronized(pendingTimeouts) {
            val hashCode = session.hashCode()
            val callback = pendingTimeouts[hashCode]
            if (callback != null) {
                robustHandler.removeCallbacks(callback)
            }
            val timeoutTask = TimeoutTask(event, hashCode)
            pendingTimeouts[hashCode] = timeoutTask
            // Each reschedule restarts the 6000 ms countdown, so the task fires only after six
            // seconds pass with no further schedule or cancel call for that session.
            robustHandler.postDelayed(timeoutTask, 6 * 1000)
        }
    }

    @JvmStatic
    fun onSocketTimeOut() {
        if (VideoCacheLogger.isEnabled()) {
            VideoCacheLogger.logDebug("onSocketTimeOut")
        }
        // This acts only after a TimeoutTask has set the state to 3. LogBuffer is then disabled
        // unless collectState is -1 or -2.
        if (timeoutState != 3) {
            return
        }
        if (CollectController.collectState != -1 && CollectController.collectState != -2) {
            LogBuffer.enabled = false
        }
    }
}
