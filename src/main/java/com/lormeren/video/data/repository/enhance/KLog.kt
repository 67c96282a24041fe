package com.lormeren.video.data.repository.enhance

import android.util.Log

/**
 * The enhance repositories' error log: lines go to logcat under one tag.
 */
internal object KLog {
    private const val TAG = "EnhanceRepository"

    fun e(message: String) {
        Log.e(TAG, message)
    }

    fun printStackTrace(throwable: Throwable) {
        Log.e(TAG, Log.getStackTraceString(throwable))
    }
}
