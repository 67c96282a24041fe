/*
 * Debug logging gate: both overloads write only while logEnable is true, and the two-argument form
 * appends its tag after "#".
 */
package com.renvozo.mtplayer.exo

import android.util.Log

object ExoPlayerLog {

    internal var logEnable = false

    const val TAG = "MTPlayerEXO"

    fun d(tag: String, msg: String) {
        if (logEnable) {
            Log.d("$TAG#$tag", msg)
        }
    }

    fun d(msg: String) {
        if (logEnable) {
            Log.d(TAG, msg)
        }
    }
}
