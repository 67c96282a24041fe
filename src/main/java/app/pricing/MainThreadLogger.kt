/*
 * Runs the object q_2 builds from a reason string and the app context on the main thread, but only
 * when the PRE API environment is active and a context exists.
 */
package app.pricing

import android.os.Handler
import android.os.Looper
import com.renvozo.iab.googlepay.internal.util.q_2
import com.renvozo.library.mtsub.MTSubAppOptions
import appcontext.AppContextHolder

object MainThreadLogger {
    val mainHandler = Handler(Looper.getMainLooper())
    fun logOnMainThread(reason: String) {
        // Outside PRE, or with no context set, the call does nothing.
        if (AppContextHolder.apiEnvironment == MTSubAppOptions.ApiEnvironment.PRE &&
            AppContextHolder.context != null
        ) {
            q_2(1, reason, AppContextHolder.context!!).run {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    this.run() // 在主线程直接运行
                } else {
                    mainHandler.post(this) // 在其他线程上，通过Handler通信到主线程
                }
            }
        }
    }
}
