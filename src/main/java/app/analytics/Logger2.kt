package app.analytics

import android.util.Log

/**
 * The app's log facade: a line at or above [level] goes to logcat with its tag, and a throwable's
 * stack trace follows the message. The short names (d, i, w, e, a, c) are the same calls as the long
 * ones; callers mix both.
 */
object Logger2 {

    /** Lowest android.util.Log priority printed; MTSubAppOptions sets it through [applyPrinter]. */
    @JvmField
    @Volatile
    var level: Int = Log.DEBUG

    /** Debug builds: checks that only warn in release throw instead. */
    @JvmField
    @Volatile
    var isDebug: Boolean = false

    @JvmField
    @Volatile
    var debugEnabled: Boolean = false

    @JvmField
    @Volatile
    var debug: Boolean = false

    /** Slot 0 holds the printer settings in force; callers lock on the array while they swap it. */
    @JvmField
    val printers: Array<ApiEnvironmentConfig?> = arrayOfNulls(1)

    @JvmStatic
    fun applyPrinter(printer: ApiEnvironmentConfig) {
        level = printer.level
    }

    @JvmStatic
    fun isLoggable(priority: Int): Boolean = priority >= level

    @JvmStatic
    fun log(priority: Int, tag: String?, throwable: Throwable?, msg: String?) {
        if (priority < level) return
        val text = StringBuilder(msg ?: "")
        if (throwable != null) {
            if (text.isNotEmpty()) text.append('\n')
            text.append(Log.getStackTraceString(throwable))
        }
        Log.println(priority, tag ?: "", text.toString())
    }

    @JvmStatic
    fun log(tag: String?, msg: String?) = log(Log.DEBUG, tag, null, msg)

    @JvmStatic
    fun log(tag: String?, throwable: Throwable?, msg: String?) = log(Log.ERROR, tag, throwable, msg)

    @JvmStatic
    fun c(priority: Int, tag: String?, throwable: Throwable?, msg: String?) = log(priority, tag, throwable, msg)

    @JvmStatic
    fun logWithPriority(priority: Int, tag: String?, throwable: Throwable?, msg: String?) =
        log(priority, tag, throwable, msg)

    @JvmStatic
    fun debug(tag: String?, msg: String?) = log(Log.DEBUG, tag, null, msg)

    @JvmStatic
    fun d(tag: String?, msg: String?) = log(Log.DEBUG, tag, null, msg)

    @JvmStatic
    fun a(tag: String?, msg: String?) = log(Log.DEBUG, tag, null, msg)

    @JvmStatic
    fun logd(tag: String?, msg: String?) = log(Log.DEBUG, tag, null, msg)

    @JvmStatic
    fun logDebug(tag: String?, msg: String?) = log(Log.DEBUG, tag, null, msg)

    @JvmStatic
    fun logMessage(tag: String?, msg: String?) = log(Log.DEBUG, tag, null, msg)

    @JvmStatic
    fun info(tag: String?, msg: String?) = log(Log.INFO, tag, null, msg)

    @JvmStatic
    fun i(tag: String?, msg: String?) = log(Log.INFO, tag, null, msg)

    @JvmStatic
    fun logi(tag: String?, msg: String?) = log(Log.INFO, tag, null, msg)

    @JvmStatic
    fun warn(tag: String?, msg: String?) = log(Log.WARN, tag, null, msg)

    @JvmStatic
    fun w(tag: String?, msg: String?) = log(Log.WARN, tag, null, msg)

    @JvmStatic
    fun warning(tag: String?, msg: String?) = log(Log.WARN, tag, null, msg)

    @JvmStatic
    fun error(tag: String?, msg: String?) = log(Log.ERROR, tag, null, msg)

    @JvmStatic
    fun error(tag: String?, throwable: Throwable?, msg: String?) = log(Log.ERROR, tag, throwable, msg)

    @JvmStatic
    fun e(tag: String?, msg: String?) = log(Log.ERROR, tag, null, msg)

    /** [msg] is a String.format pattern when [args] are given. */
    @JvmStatic
    fun e(tag: String?, throwable: Throwable?, msg: String?, vararg args: Any?) =
        log(Log.ERROR, tag, throwable, if (args.isEmpty() || msg == null) msg else String.format(msg, *args))

    @JvmStatic
    fun logError(tag: String?, throwable: Throwable?, msg: String?) = log(Log.ERROR, tag, throwable, msg)

    @JvmStatic
    fun logThrowable(tag: String?, throwable: Throwable?, msg: String?) = log(Log.ERROR, tag, throwable, msg)

    @JvmStatic
    fun logDetail(tag: String?, throwable: Throwable?, msg: String?) = log(Log.ERROR, tag, throwable, msg)
}
