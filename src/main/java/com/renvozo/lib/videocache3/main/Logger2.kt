package com.renvozo.lib.videocache3.main

import android.util.Log

/**
 * The video cache's own logger: each line goes to [printer] (logcat unless replaced) and then to
 * [listener]. [tag] names the logger itself; every line carries the tag its caller gives.
 */
class Logger2 {

    var tag: String = "Logger2"

    /** Writes one line; null stops all output of this logger. */
    var printer: ((priority: Int, tag: String, msg: String, throwable: Throwable?) -> Unit)? =
        { priority, tag, msg, throwable ->
            Log.println(priority, tag, if (throwable == null) msg else msg + '\n' + Log.getStackTraceString(throwable))
        }

    /** Told of every line after it was printed. */
    var listener: ((priority: Int, tag: String, msg: String, throwable: Throwable?) -> Unit)? = null

    fun debug(tag: String, msg: String, throwable: Throwable?) = log(Log.DEBUG, tag, msg, throwable)

    fun debugWithThrowable(tag: String, msg: String, throwable: Throwable) = log(Log.DEBUG, tag, msg, throwable)

    fun error(tag: String, msg: String, throwable: Throwable?) = log(Log.ERROR, tag, msg, throwable)

    private fun log(priority: Int, tag: String, msg: String, throwable: Throwable?) {
        printer?.invoke(priority, tag, msg, throwable)
        listener?.invoke(priority, tag, msg, throwable)
    }
}
