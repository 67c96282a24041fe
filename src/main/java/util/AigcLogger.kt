package util

import android.util.Log

/** Logcat output of the AIGC SDK; lines without their own tag go under "MtAigc". */
object AigcLogger {
    private const val DEFAULT_TAG = "MtAigc"

    @JvmStatic
    fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun info(msg: String) {
        Log.i(DEFAULT_TAG, msg)
    }

    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun logDefault(msg: String) {
        Log.i(DEFAULT_TAG, msg)
    }

    @JvmStatic
    fun error(tag: String, msg: String, t: Throwable?) {
        Log.e(tag, msg, t)
    }

    @JvmStatic
    fun logError(tag: String, msg: String, t: Throwable?) {
        Log.e(tag, msg, t)
    }
}
