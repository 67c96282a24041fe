/*
 * Runs a Runnable on the IO dispatcher in GlobalScope, returning immediately, not tied to any
 * lifecycle.
 */
@file:JvmName("KotlinKtx")

package com.renvozo.webview.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 在 IO 调度器上执行 runnable
 */
fun executeRunnable(runnable: Runnable) {
    GlobalScope.launch(Dispatchers.IO) {
        runnable.run()
    }
}
