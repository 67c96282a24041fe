package com.renvozo.pug.core

import android.util.Log

/**
 * Prints one log line to logcat; levels 0..4 are verbose, debug, info, warn and error.
 */
internal object DownloadProgress {
    fun print(level: Int, tag: String, msg: String) {
        val priority = when (level) {
            0 -> Log.VERBOSE
            1 -> Log.DEBUG
            2 -> Log.INFO
            3 -> Log.WARN
            else -> Log.ERROR
        }
        Log.println(priority, tag, msg)
    }
}
