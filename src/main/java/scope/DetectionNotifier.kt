package scope

import android.os.Handler
import android.os.Looper

/** Delivers player, detection and AR events to their listeners on the main thread. */
object DetectionNotifier {
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Runs task now when already on the main thread, else posts it there. */
    @JvmStatic
    fun dispatch(task: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else mainHandler.post(task)
    }

    /** Always posts task to the main thread, after what is already queued. */
    @JvmStatic
    fun post(task: Runnable) {
        mainHandler.post(task)
    }
}
