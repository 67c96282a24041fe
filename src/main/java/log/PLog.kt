package log

import android.content.pm.ApplicationInfo
import android.util.Log
import appcontext.AppContextHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The cloud storage log: debug lines to logcat, and the scope its background clean-up runs in.
 */
object PLog {
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    fun d(tag: String, message: () -> String) {
        Log.d(tag, message())
    }

    /**
     * Runs [block] only in a debuggable build.
     */
    fun debug(block: () -> Unit) {
        if (AppContextHolder.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            block()
        }
    }
}
