package logging

import android.util.Log

/**
 * A logcat logger under one tag. Warnings and errors are always printed; debug lines only while
 * a config (config or logConfig) is set.
 */
class DebugLogger {
    @JvmField
    var tag: String = "DebugLogger"

    @JvmField
    @Volatile
    var config: LogConfig? = null

    @JvmField
    @Volatile
    var logConfig: LogConfig? = null

    private val verbose: Boolean
        get() = config != null || logConfig != null

    fun debug(msg: String?) = debug(tag, msg, null)

    fun debug(tag: String?, msg: String?, t: Throwable?) {
        if (verbose) Log.d(tag ?: this.tag, msg.orEmpty(), t)
    }

    fun warn(msg: String?) = warn(tag, msg, null)

    fun warn(tag: String?, msg: String?, t: Throwable?) {
        Log.w(tag ?: this.tag, msg.orEmpty(), t)
    }

    fun error(msg: String?) = error(tag, msg, null)

    fun error(msg: String?, t: Throwable?) = error(tag, msg, t)

    fun error(tag: String?, msg: String?, t: Throwable?) {
        Log.e(tag ?: this.tag, msg.orEmpty(), t)
    }

    fun exception(msg: String?, t: Throwable?) = error(tag, msg, t)

    fun log(msg: String?) = debug(tag, msg, null)

    fun log(tag: String?, msg: String?, t: Throwable?) = warn(tag, msg, t)

    fun logError(tag: String?, t: Throwable?) = error(tag, t?.toString(), t)
}
