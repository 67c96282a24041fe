/*
 * Routes library log messages to two sinks that are switched independently: the LogBuffer trace
 * buffer when LogBuffer.enabled is set, and a Logger2 instance when enabled is set. Each method
 * checks both flags on every call. isEnabled lets callers skip building costly messages when
 * neither sink is on.
 */
package com.renvozo.lib.videocache3.main

import android.util.Log
import app.debug.trace.LogBuffer
import com.renvozo.lib.videocache3.main.Logger2

object VideoCacheLogger {

    /**
     * Mutable at runtime; it gates only the Logger2 sink, not LogBuffer.
     */
    @JvmField
    var enabled = true

    @JvmField
    val logger = Logger2().apply {
        tag = "VideoCacheLog"
    }

    @JvmStatic
    fun logDebug(s: String) {
        if (LogBuffer.enabled) {
            LogBuffer.append("VideoCacheLog", s, null)
        }
        if (enabled) {
            logger.debug("VideoCacheLog", s, null)
        }
    }

    @JvmStatic
    fun logDebugWithException(s: String, throwable: Exception) {
        if (LogBuffer.enabled) {
            LogBuffer.append("VideoCacheLog", s, throwable)
        }
        if (enabled) {
            logger.debug("VideoCacheLog", s, throwable)
        }
    }

    /**
     * LogBuffer receives the bare tag, while Logger2 gets it prefixed with VideoCacheLog#.
     */
    @JvmStatic
    fun logDebugWithTag(tag: String, s: String) {
        if (LogBuffer.enabled) {
            LogBuffer.append(tag, s, null)
        }
        if (enabled) {
            logger.debug("VideoCacheLog#$tag", s, null)
        }
    }

    @JvmStatic
    fun logDebugThrowable(e: Throwable) {
        if (LogBuffer.enabled) {
            LogBuffer.append("VideoCacheLog", "", e)
        }
        if (enabled) {
            logger.debugWithThrowable("VideoCacheLog", "", e)
        }
    }

    /**
     * True when either sink is active, so one check covers both.
     */
    fun isEnabled(): Boolean {
        return enabled || LogBuffer.enabled
    }

    @JvmStatic
    fun logInfo(s: String) {
        if (LogBuffer.enabled) {
            LogBuffer.append("VideoCacheLog", s, null)
        }
        if (enabled) {
            // info 级别直接输出到 logcat
            if (logger.printer != null) {
                Log.i("VideoCacheLog", s)
            }
        }
    }

    /**
     * Slice-read messages are logged at error level under their own tag.
     */
    @JvmStatic
    fun logFileSliceRead(s: String) {
        if (LogBuffer.enabled) {
            LogBuffer.append("FileSliceReadTask", s, null)
        }
        if (enabled) {
            logger.error("VideoCacheLog#FileSliceReadTask", s, null)
        }
    }

    @JvmStatic
    fun logErrorWithThrowable(s: String, throwable: Throwable) {
        if (LogBuffer.enabled) {
            LogBuffer.append("VideoCacheLog", s, throwable)
        }
        if (enabled) {
            logger.error("VideoCacheLog", s, throwable)
        }
    }

    @JvmStatic
    fun logError(s: String) {
        if (LogBuffer.enabled) {
            LogBuffer.append("VideoCacheLog", s, null)
        }
        if (enabled) {
            logger.error("VideoCacheLog", s, null)
        }
    }

}
