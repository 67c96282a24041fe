package com.renvozo.iab.googlepay.internal.util

import android.content.Context
import android.widget.Toast

/**
 * The app's toast task: shows [text] for [duration] (a Toast length) when run. Callers post it to
 * the main thread.
 */
class q_2(private val duration: Int, private val text: String, private val context: Context) : Runnable {
    override fun run() {
        Toast.makeText(context, text, duration).show()
    }
}
