package com.renvozo.iab.googlepay.internal.util

import android.util.Log

/**
 * Log output of the Google Play payment SDK, under the tag "MTGooglePaySDK". Nothing is printed
 * unless enableLog is on.
 */
object LogUtils {
    private const val TAG = "MTGooglePaySDK"

    @JvmField
    var enableLog = false

    @JvmStatic
    val isDebug: Boolean
        get() = enableLog

    @JvmStatic
    fun formatMessage(tag: String, message: String): String = "[$tag] $message"

    @JvmStatic
    fun d(message: String?) {
        if (enableLog) Log.d(TAG, message.toString())
    }

    @JvmStatic
    fun debug(message: String?) = d(message)

    @JvmStatic
    fun debug(tag: String, message: String?) = log(tag, message)

    @JvmStatic
    fun log(message: String?) = d(message)

    @JvmStatic
    fun log(tag: String, message: String?) = d(formatMessage(tag, message.toString()))

    @JvmStatic
    fun logWithTag(tag: String, message: String?) = log(tag, message)

    @JvmStatic
    fun info(message: String?) {
        if (enableLog) Log.i(TAG, message.toString())
    }

    @JvmStatic
    fun w(message: String?) {
        if (enableLog) Log.w(TAG, message.toString())
    }

    @JvmStatic
    fun warn(message: String?) = w(message)

    @JvmStatic
    fun e(message: String?) {
        if (enableLog) Log.e(TAG, message.toString())
    }

    @JvmStatic
    fun error(message: String?) = e(message)

    @JvmStatic
    fun e(tag: String, throwable: Throwable?, message: String?) {
        if (enableLog) Log.e(TAG, formatMessage(tag, message.toString()), throwable)
    }
}
