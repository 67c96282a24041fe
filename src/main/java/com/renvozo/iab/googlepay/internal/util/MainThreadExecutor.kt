package com.renvozo.iab.googlepay.internal.util

import android.os.Handler
import android.os.Looper

/**
 * Runs work on the main thread: execute runs at once when already there, post always queues.
 */
object MainThreadExecutor {
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    @JvmStatic
    fun execute(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else handler.post(runnable)
    }
}
